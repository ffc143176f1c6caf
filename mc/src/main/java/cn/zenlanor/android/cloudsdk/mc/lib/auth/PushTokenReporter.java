/*
 * Sends the device's push token to the server together with the current userId and push type.
 * start hooks two events. A connection-status observer sends the stored token on each LOGINED
 * status. A push-client listener stores a newly registered token and sends it at once if a userId
 * is already known. The token field is shared by both callbacks, and the empty string means no
 * token has arrived yet, so whichever event comes second completes the pairing.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.auth;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.Observer;
import cn.zenlanor.android.cloudsdk.com.PushSetting;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;
import cn.zenlanor.android.cloudsdk.com.StatusCode;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.conn.lib.ServiceWrapper;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;
import cn.zenlanor.android.cloudsdk.mc.message.ErrorCodes;
import cn.zenlanor.android.cloudsdk.mc.message.SessionMessages;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCLib;
import cn.zenlanor.android.cloudsdk.push.sdk.IPushMsgListener;
import cn.zenlanor.android.cloudsdk.push.sdk.PushClient;
import cn.zenlanor.android.cloudsdk.push.sdk.PushType;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMessage;

public class PushTokenReporter {
    private SdkLog log;
    private ServiceWrapper service;
    private String token = "";


    public PushTokenReporter(SdkLog log, ServiceWrapper service) {
        this.log = log;
        this.service = service;
    }

    /**
     * MCLib's auth manager must exist before this runs; any exception is printed and swallowed,
     * and if the first registration throws, the push listener is never added.
     */
    public void start(){
        try {
            MCLib.getInstance().getAuthManager().registerConnStatusObserver(new Observer<StatusCode>() {
                @Override
                public void onEvent(StatusCode status) {
                    switch (status){
                        case LOGINED:
                            // A LOGINED that arrives before any token sends nothing here;
                            // onDeviceRegiste sends the token once it arrives.
                            if (!token.isEmpty()){
                                AuthInfo info = MCLib.getInstance().getAuthManager().getAuthInfo();
                                if (null != info && !info.getUserId().isEmpty()){
                                    sendToken(token, info);
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
            });

            PushClient.getInstance().addMessageListener(new IPushMsgListener() {
                @Override
                public void onThroughtMessageArrive(PushMessage message) {

                }

                @Override
                public void onNotifyMessageOpen(PushMessage message) {

                }

                @Override
                public void onDeviceRegiste(PushType type, String pushToken) {
                    log.i("onDeviceRegiste token="+pushToken);
                    // Stored before the user check, so that a later LOGINED can still send it when
                    // nobody is logged in yet.
                    token = pushToken;

                    // 如果已经有登录信息了，就取当前userId发一个Token过去给Server
                    AuthInfo info = MCLib.getInstance().getAuthManager().getAuthInfo();
                    if (null != info && !info.getUserId().isEmpty()){
                        sendToken(token, info);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns 1 when PushSetting.isMiPushEnable() is true, else 2 when isHwPushEnable() is true,
     * else 0; if both are enabled, the first check wins.
     */
    private int getPushType() {
        int pushType = 0;
        if (PushSetting.isMiPushEnable()){
            pushType = 1;

        }
        else if (PushSetting.isHwPushEnable()){
            pushType = 2;
        }
        return pushType;
    }

    private void sendToken(String token, AuthInfo info){
        log.v(String.format("send token %s with user %s", token, info.getUserId()));
        // Payload fields act as carriers: url holds the push token, title the userId, host the
        // platform string and port the value from getPushType.
        SessionMessages.Payload msg = new SessionMessages.Payload();
        msg.url = token;
        msg.title = info.getUserId();
        msg.host = "android";
        msg.port = getPushType();

        Cmd cmd = new Cmd(10, ErrorCodes.SEND_TOKEN);
        Cmd relatedResp = new Cmd(10, ErrorCodes.SEND_TOKEN_RESP);

        // The reply is only logged; the token is sent again only on the next LOGINED or token
        // registration.
        service.sendData(cmd, msg, relatedResp, SessionMessages.ResultMessage.class).
                request(new IResponseCallback<SessionMessages.ResultMessage>() {
                    @Override
                    public void onSuccess(SessionMessages.ResultMessage result) {
                        log.i("send token sus:" + result.result.resultCode);

                    }

                    @Override
                    public void onFailed(ResponseCode code) {
                        log.e("send token failed: " + code.getMsg());
                    }
                });

    }
}
