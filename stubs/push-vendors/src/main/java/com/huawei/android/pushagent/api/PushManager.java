// Stand-in for the Huawei push agent (stubs/push-vendors). It notes token requests and the tokens
// deregistered in the app's "hwpush" preferences; the token itself reaches the app's receiver
// from the host, which is a test's part here.
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hwpush", Context.MODE_PRIVATE);
    }

    /**
     * Only counts requests; Huawei's fetches a token, delivered later to onToken.
     */
    public static void requestToken(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("token_requests", prefs.getInt("token_requests", 0) + 1).commit();
    }

    public static void deregisterToken(Context context, String token) {
        prefs(context).edit().putString("deregistered_token", token).commit();
    }
}
