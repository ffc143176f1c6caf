package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg;

import cn.zenlanor.android.cloudsdk.com.ServerTime;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.UnreadSysMsgInfo;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.UnreadSysMsg;

/**
 * 系统消息创建工具类
 * <p/>
 */
public class SysMsgBuilder {


    /**
     * Builds an unsaved draft with no database id. Create and update times come from two separate
     * server-time reads.
     */
    public static SysMessage createSysMessage(String userId, CapacityIdEnum capacityId, String content) {

        SysMessageEntity msgInfo = new SysMessageEntity();
        msgInfo.setStatus(MsgStatusEnum.DRAFT);
        msgInfo.setToUserId(userId);
        msgInfo.setCapacityId(capacityId);
        msgInfo.setCreateTime(ServerTime.getServerTime());
        msgInfo.setUpdateTime(ServerTime.getServerTime());
        msgInfo.setDbId(null);
        msgInfo.setContent(content);
        return msgInfo;
    }

    /**
     * One-message summary: the unread count is always 1 and the last time is the message's create
     * time.
     */
    public static UnreadSysMsg createUnreadSysMsg(SysMessage msgInfo) {
        UnreadSysMsgInfo unreadInfo = new UnreadSysMsgInfo();
        unreadInfo.setCapacityId(msgInfo.getCapacityId());
        unreadInfo.setUnreadCount(1);
        unreadInfo.setLastMsgCreateTime(msgInfo.getCreateTime());
        return unreadInfo;
    }
}
