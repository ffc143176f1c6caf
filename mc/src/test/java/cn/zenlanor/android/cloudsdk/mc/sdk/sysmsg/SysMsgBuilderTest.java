/*
 * Checks that createSysMessage yields an unsaved draft with no ids and current timestamps, and
 * that createUnreadSysMsg summarises it as one unread message of the same capacity.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity.UnreadSysMsgInfo;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.UnreadSysMsg;

import org.junit.Test;

public class SysMsgBuilderTest {
    @Test
    public void createSysMessageMakesAnUnsavedDraft() {
        // Taken before the build, so the create time must be no earlier than this, and the update
        // time no earlier than the create time.
        long before = System.currentTimeMillis();
        SysMessage message = SysMsgBuilder.createSysMessage("u1", CapacityIdEnum.FLOW, "text");
        assertEquals(MsgStatusEnum.DRAFT, message.getStatus());
        assertEquals("u1", message.getToUserId());
        assertEquals(CapacityIdEnum.FLOW, message.getCapacityId());
        assertEquals("text", message.getContent());
        assertNull(message.getDbId());
        assertNull(message.getMsgId());
        assertTrue(message.getCreateTime() >= before && message.getUpdateTime() >= message.getCreateTime());

        UnreadSysMsg unread = SysMsgBuilder.createUnreadSysMsg(message);
        assertEquals(CapacityIdEnum.FLOW, unread.getCapacityId());
        assertEquals(1, unread.getUnreadCount());
        assertEquals(message.getCreateTime(), unread.getLastMsgCreateTime());
        // The cast requires createUnreadSysMsg to return an UnreadSysMsgInfo; convert2PB then
        // carries the count of 1 into the protobuf count field.
        assertEquals(1, new UnreadSysMsgInfo().convert2PB((UnreadSysMsgInfo) unread).count);
    }
}
