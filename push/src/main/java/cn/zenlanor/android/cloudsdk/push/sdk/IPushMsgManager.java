/*
 * PushMsgDispatcher implements this: vendor receivers call the notify methods, which pass each
 * event to the registered PushMsgObserver instances.
 */
package cn.zenlanor.android.cloudsdk.push.sdk;

import cn.zenlanor.android.cloudsdk.push.lib.PushMsgObserver;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMessage;

public interface IPushMsgManager {
    void addObserver( final PushMsgObserver observer );
    void delObserver( final PushMsgObserver observer );
    void clearObserver();
    void notifyThroughMessage( final PushMessage message );
    void notifyNotifyMessage( final PushMessage message );
    void notifyDeviceRegister( final PushType type, final String regid );
}
