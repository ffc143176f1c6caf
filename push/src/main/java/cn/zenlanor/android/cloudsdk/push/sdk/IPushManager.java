/*
 * Push lifecycle contract used by PushClient; PushManagerImpl forwards each call to the selected
 * vendor channel.
 */
package cn.zenlanor.android.cloudsdk.push.sdk;

import android.content.Context;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;

public interface IPushManager {
    public void init(Context context);
    public void login(Context context, final AuthInfo authInfo);
    public void logout(Context context);
}
