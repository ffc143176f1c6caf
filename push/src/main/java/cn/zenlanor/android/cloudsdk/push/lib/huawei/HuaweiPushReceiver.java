/*
 * Receives Huawei push agent callbacks and turns them into dispatcher events. Opened notifications
 * become notify messages, raw pushes become through messages, and non-empty tokens become device
 * registrations. Each override also calls super.
 */
package cn.zenlanor.android.cloudsdk.push.lib.huawei;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.zenlanor.android.cloudsdk.push.lib.PushMsgDispatcher;
import cn.zenlanor.android.cloudsdk.push.sdk.PushType;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMessage;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMsgConverse;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

public class HuaweiPushReceiver extends PushEventReceiver {
    private static final String TAG = "HuaweiPushModule";

    @Override
    public void onEvent( Context context, PushReceiver.Event event, Bundle extras) {
        super.onEvent(context, event, extras);

        Log.v(TAG, "onEvent:" + event);

        // Other event kinds are only logged.
        if (event == PushReceiver.Event.NOTIFICATION_OPENED) {
            PushMessage msg = PushMsgConverse.converseHwPushMsg( extras );
            PushMsgDispatcher.getInstance().notifyNotifyMessage( msg );
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState( context, pushState);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);

        Log.v(TAG, "onToken=" + token);
        // Null or empty tokens are dropped, so listeners and the token later used by logout only
        // see a real value.
        if ( null != token && !token.isEmpty() ) {
            // notify device register state changed.
            PushMsgDispatcher.getInstance().notifyDeviceRegister( PushType.HuaWei, token );
            HuaweiPushChannel.setToken( token );
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The bytes are only logged. The PushMessage is built from the bundle, and the return
        // value comes from the superclass.
        Log.v(TAG, "onPushMsg:" + new String(msg));
        PushMessage message = PushMsgConverse.converseHwPushMsg( bundle );
        PushMsgDispatcher.getInstance().notifyThroughMessage( message );
        return super.onPushMsg(context, msg, bundle);
    }
}
