/*
 * Contract for a push vendor channel that PushManagerImpl drives through init, login and logout
 * with an Android Context.
 */
package cn.zenlanor.android.cloudsdk.push.lib;

import android.content.Context;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;

public interface PushChannel {
    public void init( Context context );
    public void login( Context context, final AuthInfo authInfo );
    public void logout( Context context );
}
