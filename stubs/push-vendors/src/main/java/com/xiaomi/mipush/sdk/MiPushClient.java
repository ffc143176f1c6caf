// Stand-in for the Xiaomi push SDK (stubs/push-vendors). It keeps the app's registration and a
// registration id in the app's "mipush" preferences; the vendor's command results and messages
// reach the app's PushMessageReceiver from the host, which is a test's part here.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    static final String PREFS = "mipush";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps appId and appKey; the registration id stays the same while the app stays registered.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null || !appId.equals(prefs.getString("app_id", null))) {
            // A local random UUID stored at once, so getRegId has it immediately; Xiaomi's client
            // gets the id from its service asynchronously.
            regId = UUID.randomUUID().toString();
        }
        prefs.edit().putString("app_id", appId).putString("app_key", appKey).putString("reg_id", regId).commit();
        Logger.log("registerPush " + appId);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().commit();
        Logger.log("unregisterPush");
    }

    /**
     * The registration id, or null when the app is not registered.
     */
    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }
}
