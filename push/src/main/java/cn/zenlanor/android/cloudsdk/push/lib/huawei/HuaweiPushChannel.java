/*
 * Huawei push channel: init and login request a token, and logout deregisters the stored one. The
 * token arrives through HuaweiPushReceiver.onToken, which saves it with setToken.
 */
package cn.zenlanor.android.cloudsdk.push.lib.huawei;

import android.content.Context;
import android.util.Log;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.push.lib.PushChannel;

import com.huawei.android.pushagent.api.PushManager;

public class HuaweiPushChannel implements PushChannel {
    private static final String TAG = "HuaweiPushModule";
    public static final String USER_ID_KEY = "usr_id";
    /**
     * Static so the receiver can write it without a channel reference; it is reset to empty after
     * logout.
     */
    private static String token = "";

    public HuaweiPushChannel(){}

    @Override
    public void init(Context context) {
        Log.v(TAG,"init");
        PushManager.requestToken( context );
    }

    public static void setToken( String _token ){
        token = _token ;
    }

    @Override
    public void login(Context context, final AuthInfo authInfo) {
        // register again
        PushManager.requestToken( context );
    }

    @Override
    public void logout(Context context) {
        // unregister the token.
        PushManager.deregisterToken(context, token );
        token = "";
    }
}
