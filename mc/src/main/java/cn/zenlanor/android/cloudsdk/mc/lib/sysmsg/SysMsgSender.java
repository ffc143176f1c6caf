/*
 * Sends one system message and keeps the local store and observers up to date. prepareMessage may
 * stamp server time, then saves and publishes the message as SENDING and starts the request
 * through SysMsgService. The callback saves the same message again as SUCCESS or FAIL. The message
 * object is shared with the caller, so its status changes in place, and callers can watch that
 * without waiting on a return value.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg;

import android.content.Context;

import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;
import cn.zenlanor.android.cloudsdk.com.ServerTime;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;
import cn.zenlanor.android.cloudsdk.mc.lib.db.DBManager;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;

public class SysMsgSender {
	SdkLog log = SdkLog.getLogger(SysMsgSender.class);

	Context context;
	SysMsgService service;
	/**
	 * The shared SysMsgObserverImpl instance that saveWithStatus publishes through.
	 */
	SysMsgObserverImpl store;

	SysMsgSender(Context context, SysMsgService service){
		this.context = context;
		this.service = service;
		store = SysMsgObserverImpl.getInstance();
	}


    /**
     * Only SysMessageEntity instances are accepted; others throw. The message is stored and
     * published as SENDING before the network call, so observers see it at once. They see it again
     * later as SUCCESS or FAIL.
     */
    public SysMessage prepareMessage(SysMessage message, boolean keepServerTime) {
		if (!(message instanceof SysMessageEntity)) {
			throw new RuntimeException("You must create SysMessage by MessageBuilder");
		}
		final SysMessageEntity msg = (SysMessageEntity) message;

        // 用服务器时间作为发送时间
        if (keepServerTime) {
            // Replaces the builder's create time with the server clock, so local and server
            // timestamps agree.
            msg.setCreateTime(ServerTime.getServerTime());
        }

		saveWithStatus(msg, MsgStatusEnum.SENDING);
		// Returns at once; the final status comes later through the callback in sendToServer.
		sendToServer(msg);
		return msg;
	}

	/**
	 * Every call inserts and publishes, so one message is written twice: once as SENDING and once
	 * with its result.
	 */
	public void saveWithStatus(SysMessageEntity message, MsgStatusEnum status) {
		// The status is set on the object itself, so every holder of the message sees the change.
		message.setStatus(status);
		DBManager.getInstance().insert(message);
		// 通知观察者
		store.publishMessage(message);
	}

	public void sendToServer(final SysMessageEntity message) {
		// Both outcomes go through saveWithStatus, so the database row and the observers always
		// end with either FAIL or SUCCESS for this message.
		service.sendMessage(message).request(new IResponseCallback<SysMessageEntity>() {

			@Override
			public void onFailed(ResponseCode error) {
				saveWithStatus(message, MsgStatusEnum.FAIL);
			}

			@Override
			public void onSuccess(SysMessageEntity message) {
				// The returned entity is the object that was sent, now holding the server msgId.
				saveWithStatus(message, MsgStatusEnum.SUCCESS);
			}
		});
	}

}
