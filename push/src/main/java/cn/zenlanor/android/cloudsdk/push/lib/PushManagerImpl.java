/*
 * Picks at most one vendor channel from PushSetting and forwards init, login and logout to it. The
 * channel is chosen only in init. Until init runs, or when no vendor is enabled, login and logout
 * do nothing.
 */
package cn.zenlanor.android.cloudsdk.push.lib;

import android.content.Context;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.PushSetting;
import cn.zenlanor.android.cloudsdk.push.lib.huawei.HuaweiPushChannel;
import cn.zenlanor.android.cloudsdk.push.lib.xiaomi.XiaomiPushChannel;
import cn.zenlanor.android.cloudsdk.push.sdk.IPushManager;

public class PushManagerImpl implements IPushManager {
    private PushChannel channel ;

    @Override
    public void init(Context context) {
        // MiPush is checked first, so when both flags are set the Xiaomi channel is used and
        // Huawei is ignored.
        if( PushSetting.isMiPushEnable() ){
            channel = new XiaomiPushChannel( PushSetting.getMiPushAppID(), PushSetting.getMiPushAppKey() );
        }else if(PushSetting.isHwPushEnable()){
            channel = new HuaweiPushChannel();
        }

        if( null != channel ){
            channel.init( context );
        }
    }

    @Override
    public void login(Context context, final AuthInfo authInfo) {
        if( null != channel){
            channel.login( context, authInfo);
        }
    }

    @Override
    public void logout(Context context) {
        if(null != channel){
            channel.logout( context );
        }
    }
}
