/*
 * App-facing callbacks that PushClient sends out for through messages, opened notifications and
 * vendor device registration IDs.
 */
package cn.zenlanor.android.cloudsdk.push.sdk;

import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMessage;

public interface IPushMsgListener {
    void onThroughtMessageArrive(final PushMessage message);
    void onNotifyMessageOpen(final PushMessage message);
    void onDeviceRegiste( final PushType type, final String regid );
}
