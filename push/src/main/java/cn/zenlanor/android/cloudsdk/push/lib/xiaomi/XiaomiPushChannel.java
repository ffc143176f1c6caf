/*
 * MiPush channel holding the app ID and key that PushManagerImpl reads from PushSetting. Init and
 * login both call registerPush. Login also routes MiPush logging to Logcat, and logout
 * unregisters.
 */
package cn.zenlanor.android.cloudsdk.push.lib.xiaomi;

import android.content.Context;
import android.util.Log;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.push.lib.PushChannel;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiPushChannel implements PushChannel {
    private static final String TAG = "XiaomiPushModule";
    private String appKey = "";
    private String appId = "";

    /**
     * Arguments are appId then appKey, the reverse of the field order.
     */
    public XiaomiPushChannel( String appId, String appKey ){
        this.appKey = appKey;
        this.appId = appId;
    }

    @Override
    public void init(Context context) {
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public void login(Context context, final AuthInfo authInfo) {
        Log.d(TAG,"login");
        MiPushClient.registerPush(context, appId, appKey);

        // Installs a logger that writes every MiPush log line at debug level under this class's
        // tag. Tags passed to setTag are ignored.
        Logger.setLogger( context, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content) {
                Log.d(TAG,content);
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }
        });
    }

    @Override
    public void logout(Context context) {
        MiPushClient.unregisterPush( context );
    }
}
