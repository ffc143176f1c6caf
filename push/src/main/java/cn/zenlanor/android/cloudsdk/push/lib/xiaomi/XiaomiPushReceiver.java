/*
 * Handles MiPush receiver callbacks. Pass-through messages go to the dispatcher as through
 * messages, clicked notifications as notify messages, and a successful register command as a
 * device registration carrying the reg ID. Arrived notifications are only logged.
 */
package cn.zenlanor.android.cloudsdk.push.lib.xiaomi;

import android.content.Context;
import android.util.Log;

import cn.zenlanor.android.cloudsdk.push.lib.PushMsgDispatcher;
import cn.zenlanor.android.cloudsdk.push.sdk.PushType;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMessage;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMsgConverse;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XiaomiPushReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage( context, message );
        Log.v( "XiaomiPushModule","onReceivePassThroughMessage" );

        // notify client here.
        PushMessage msg = PushMsgConverse.converseMiPushMsg( message );
        PushMsgDispatcher.getInstance().notifyThroughMessage( msg );
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked( context, message );

        PushMessage msg = PushMsgConverse.converseMiPushMsg( message );
        PushMsgDispatcher.getInstance().notifyNotifyMessage( msg );
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived( context, message );
        Log.v( "XiaomiPushModule","onNotificationMessageArrived" );
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        long resultCode = message.getResultCode();
        Log.v("XiaomiPushModule", String.format("command:[%s,%d]",command,resultCode));

        // Only a register command with result code 0 counts. For example, command register with
        // code 0 and a non-empty reg ID notifies listeners with PushType.MI, while a non-zero code
        // or any other command is only logged.
        if( "register".equals( command ) && 0 == resultCode){
            // The ID is read from MiPushClient rather than from the command message, and null or
            // empty values are skipped.
            String regId = MiPushClient.getRegId(context);

            if( null != regId && !regId.isEmpty() ){
                // notify device regid register event change.
                PushMsgDispatcher.getInstance().notifyDeviceRegister( PushType.MI,regId );
            }
        }
    }
}
