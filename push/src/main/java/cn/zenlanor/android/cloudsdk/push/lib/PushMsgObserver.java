/*
 * Callbacks the dispatcher invokes for pass-through messages, opened notifications and device
 * registration tokens from either vendor.
 */
package cn.zenlanor.android.cloudsdk.push.lib;

import cn.zenlanor.android.cloudsdk.push.sdk.PushType;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMessage;

public interface PushMsgObserver {
    void handleThroughMsg(PushMessage message);
    void handleNotifyMsg(PushMessage message);
    void handleDeviceRegister(PushType type, String regId);
}
