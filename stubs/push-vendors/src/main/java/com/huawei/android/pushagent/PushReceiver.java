// Stand-in for the Huawei push agent (stubs/push-vendors): the base receiver and its event kinds.
// The agent's delivery to it is the host's part; a test calls the callbacks directly.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    /**
     * Empty here; Huawei's receiver dispatches the broadcast to the callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
