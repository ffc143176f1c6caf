package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg;

import cn.zenlanor.android.cloudsdk.com.IRequestHandle;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.QueryDirectionEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessageExtStatus;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.UnreadSysMsg;

import java.util.List;

/**
 * Reached through MCLib.getSysMsgManager(), so MCLib.init must have run. Methods returning plain
 * lists read the local database; the others return a request handle.
 */
public interface SysMsgManager {

    /**
     * Stores the message made by SysMsgBuilder as SENDING and returns it at once; it then becomes
     * SUCCESS with the server's msgId, or FAIL.
     */
    SysMessage sendSysMessage(SysMessage message, boolean keepServerTime);


    /**
     * delete the history sysMessage  from remote server and local db
     *
     * */
    IRequestHandle<Void> deleteSysMessage(List<SysMessage> localIds);

    /**
     * Limited to the business type given by capacityId.
     */
    IRequestHandle<Void> deleteAllSysMessage(CapacityIdEnum capacityId);

    /**
     * send back the delivered receipt to all message for current userId
     *
     * */
    IRequestHandle<Void> sendAllSysMessageReceipt(CapacityIdEnum capacityId);

    /**
     * 查询远端的所有系统消息数量
     *
     * @return
     */
    IRequestHandle<List<UnreadSysMsg>> queryUnreadSysMsgCntList();

    /**
     * Results arrive through the returned handle, not as a direct list.
     */
    IRequestHandle<List<SysMessage>> queryUnreadSysMsgList(CapacityIdEnum capacityId, int limit);

    /**
     * get all the history sysMessage from local db
     *
     * @return list<SysMessage>
     */
    List<SysMessage> getAllLocalSysMessage();

    /**
     * Despite the name, returns a single message for one msgId.
     */
    SysMessage getLocalMessageListByMsgId(String msgId);

    List<SysMessage> getLocalMsgListByMsgIdList(List<String> msgIdList);

    /**
     * get local history sysMessage by specified type from local db
     *
     * @return list<SysMessage>
     */
    List<SysMessage> getAllLocalSysMessageByType(CapacityIdEnum capacityId);

    /**
     * No capacityId filter here; getSysMsgList adds one.
     */
    List<SysMessage> getLocalMessageList(long beginTime, QueryDirectionEnum direction, int limit, boolean asc);

    IRequestHandle<List<SysMessage>> getSysMsgList(CapacityIdEnum capacityId, long beginTime, int limit,
                                                   QueryDirectionEnum direction, boolean contain, boolean sortAsc);

    /**
     * @param msgId
     * @param status
     * @return
     */
    IRequestHandle<SysMessageExtStatus> changeSysMsgExtStatus(String msgId, ExtStatusEnum status);
}
