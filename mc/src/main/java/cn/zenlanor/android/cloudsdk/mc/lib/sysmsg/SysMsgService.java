/*
 * Declares the system-message operations: sending, history query, deletion, read marking,
 * clearing, unread counts, latest-batch listing and extension-status changes. Each returns an
 * XRequestHandle typed by what the caller gets back, with Void where only success or failure
 * matters. Messages are addressed by string IDs and grouped by CapacityIdEnum.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg;

import cn.zenlanor.android.cloudsdk.com.handle.XRequestHandle;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMessageEntity;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMsgBatch;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.SysMsgExtStatus;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.UnreadSysMsgInfo;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.QueryDirectionEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;

import java.util.List;

public interface SysMsgService {
    /**
     * Resolves to the sent message as an entity carrying the ID from the server's reply.
     */
    XRequestHandle<SysMessageEntity> sendMessage(SysMessage message);

    // 查询历史消息
    // time: 起始时间
    // capacity: 能力对象
    // direction: 查询方向
    // count: 数量
    // contain: 包括time本身
    XRequestHandle<SysMsgBatch> queryHistory(long time, CapacityIdEnum capacity, int count, QueryDirectionEnum direction, boolean contain);

    // 删除消息
    XRequestHandle<Void> deleteMessages(List<String> messages);

    // 标记对象的所有消息为已读
    XRequestHandle<Void> markCapacityRead(CapacityIdEnum capacity);

    // 标记消息为已读
    XRequestHandle<Void> markMessagesRead(List<String> messages);

    // 清空对象的所有消息
    XRequestHandle<Void> clearCapacityMessages(CapacityIdEnum capacity);

    // 列出所有对象的未读数
    XRequestHandle<List<UnreadSysMsgInfo>> listCapacities();

    // 获取对象最新的一批消息
    // capacity: 能力对象
    // size: 期望的消息数量
    XRequestHandle<List<SysMessageEntity>> listCapacityMessages(CapacityIdEnum capacity, int size);

    // 修改消息扩展状态
    // msgId: 消息ID
    // extStatus: 扩展状态
    XRequestHandle<SysMsgExtStatus> changeExtStatus(String msgId, ExtStatusEnum extStatus);
}
