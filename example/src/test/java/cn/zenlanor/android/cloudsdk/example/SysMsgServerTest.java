/*
 * Logs in as alice against the stub server and checks SysMsgManager end to end. Each test seeds
 * messages with server.post, then calls initMcLib and waits on each request with await. It then
 * compares three things: the request result, the server's own record through server.messages, and
 * the local store through getLocalMessageListByMsgId or DBManager. The checks cover sending,
 * history pages in both directions, unread counts, deletion, read receipts and the extended
 * status.
 */
package cn.zenlanor.android.cloudsdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.StatusCode;
import cn.zenlanor.android.cloudsdk.com.conn.lib.SdkServiceImpl;
import cn.zenlanor.android.cloudsdk.com.security.Security;
import cn.zenlanor.android.cloudsdk.mc.lib.db.DBManager;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCLib;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgBuilder;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgManager;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.QueryDirectionEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ReadStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessageExtStatus;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.UnreadSysMsg;
import cn.zenlanor.android.cloudsdk.stub.mcserver.StubMcServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * SysMsgManager's requests to the stub MC server, and what they leave in the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class SysMsgServerTest extends SdkTestBase {
    /**
     * Capacity values in the form the stub server stores and the unread counts report.
     */
    private static final String SMS = CapacityIdEnum.SMS.getValue();
    private static final String FLOW = CapacityIdEnum.FLOW.getValue();

    private SysMsgManager manager() {
        return MCLib.getInstance().getSysMsgManager();
    }

    private static List<String> ids(List<? extends SysMessage> messages) {
        return messages.stream().map(SysMessage::getMsgId).collect(Collectors.toList());
    }

    /**
     * The message ids the server still holds for alice, in the server's list order.
     */
    private List<String> serverIds() {
        return server.messages("alice").stream().map(message -> message.msgId).collect(Collectors.toList());
    }

    /**
     * Joins each count as capacity=count@lastCreateTime, so one assertEquals checks order, counts
     * and times together, for example "SMS=2@t2,FLOW=1@tf".
     */
    private static String unread(List<UnreadSysMsg> counts) {
        return counts.stream().map(c -> c.getCapacityId() + "=" + c.getUnreadCount() + "@" + c.getLastMsgCreateTime())
                .collect(Collectors.joining(","));
    }

    @Test
    public void sendStoresSendingThenTheServersResult() {
        initMcLib(new AuthInfo("alice", "secret"));
        SdkServiceImpl connection = binder.getService();
        SysMessage sent;
        // The connection sends nothing while its lock is held, so the reply cannot come yet.
        synchronized (connection) {
            // Inside the lock, sendSysMessage has already stored and returned the message as
            // SENDING, and the row in the database shows the same status.
            sent = manager().sendSysMessage(SysMsgBuilder.createSysMessage("alice", CapacityIdEnum.SMS, "hello"), true);
            assertEquals(MsgStatusEnum.SENDING, sent.getStatus());
            assertEquals(MsgStatusEnum.SENDING, DBManager.getInstance().queryByDbId(sent.getDbId()).getStatus());
        }
        // SysMsgSender updates the returned object in place, so its status turns SUCCESS once the
        // reply is handled on the main looper.
        loopUntil(() -> sent.getStatus() == MsgStatusEnum.SUCCESS);
        StubMcServer.Message onServer = server.messages("alice").get(0);
        assertEquals(onServer.msgId, sent.getMsgId());
        assertEquals(SMS, onServer.capacity);
        // The server holds the payload encrypted. Decrypting it with the SDK's Security gives back
        // the content that was sent.
        assertEquals("hello", Security.getInstance().decryptStr(new String(onServer.payload)));
        SysMessage local = manager().getLocalMessageListByMsgId(sent.getMsgId());
        assertEquals(MsgStatusEnum.SUCCESS, local.getStatus());
        assertEquals("hello", local.getContent());

        MCLib.getInstance().getAuthManager().logout();
        awaitStatus(StatusCode.UNLOGIN);
        // After logout the send still stores the message, but the request fails, so the status
        // ends as FAIL both in memory and in the database.
        SysMessage offline = manager().sendSysMessage(SysMsgBuilder.createSysMessage("alice", CapacityIdEnum.SMS, "later"), true);
        loopUntil(() -> offline.getStatus() == MsgStatusEnum.FAIL);
        assertEquals(MsgStatusEnum.FAIL, DBManager.getInstance().queryByDbId(offline.getDbId()).getStatus());
        // The failed send never reached the server, so alice still has only the first message.
        assertEquals(1, server.messages("alice").size());
    }

    @Test
    public void historyOlderOrNewerSortedAndSaved() {
        // Messages posted before login exist only on the server; the local store gets them only
        // through the queries below.
        StubMcServer.Message s1 = server.post("alice", SMS, "one");
        StubMcServer.Message s2 = server.post("alice", SMS, "two");
        StubMcServer.Message s3 = server.post("alice", SMS, "three");
        server.post("alice", FLOW, "flow");
        initMcLib(new AuthInfo("alice", "secret"));

        // Asks for two SMS older than s3. The page holds s1 and s2, oldest first, and leaves out
        // both s3 at the boundary and the FLOW message. With these flags the fetched messages are
        // also written to the local store.
        List<SysMessage> older = await(manager().getSysMsgList(CapacityIdEnum.SMS, s3.createTime, 2, QueryDirectionEnum.QUERY_OLD, false, true));
        assertEquals(List.of(s1.msgId, s2.msgId), ids(older));
        assertEquals(List.of("one", "two"), older.stream().map(SysMessage::getContent).collect(Collectors.toList()));
        assertEquals("one", manager().getLocalMessageListByMsgId(s1.msgId).getContent());
        // s3 was never part of a page, so nothing stored it locally.
        assertNull(manager().getLocalMessageListByMsgId(s3.msgId));

        List<SysMessage> newer = await(manager().getSysMsgList(CapacityIdEnum.SMS, s1.createTime, 5, QueryDirectionEnum.QUERY_NEW, true, false));
        // With the flags reversed and QUERY_NEW from s1's time, the list comes newest first and s1
        // is in it.
        assertEquals(List.of(s3.msgId, s2.msgId, s1.msgId), ids(newer));
    }

    @Test
    public void unreadCountsAndNewestUnread() {
        StubMcServer.Message s1 = server.post("alice", SMS, "one");
        StubMcServer.Message s2 = server.post("alice", SMS, "two");
        StubMcServer.Message s3 = server.post("alice", SMS, "three");
        StubMcServer.Message f1 = server.post("alice", FLOW, "flow");
        // Marking s3 read on the server leaves s1 and s2 unread. The SMS count is therefore 2, and
        // the last create time it reports is s2's, the newest unread one.
        server.read("alice", s3.msgId);
        initMcLib(new AuthInfo("alice", "secret"));

        assertEquals("SMS=2@" + s2.createTime + ",FLOW=1@" + f1.createTime, unread(await(manager().queryUnreadSysMsgCntList())));
        // A limit of 1 returns only the newest unread SMS, s2, and stores just that one; s1 stays
        // absent locally.
        List<SysMessage> newest = await(manager().queryUnreadSysMsgList(CapacityIdEnum.SMS, 1));
        assertEquals(List.of(s2.msgId), ids(newest));
        assertEquals("two", manager().getLocalMessageListByMsgId(s2.msgId).getContent());
        assertNull(manager().getLocalMessageListByMsgId(s1.msgId));
    }

    @Test
    public void deleteAndReceiptsOnTheServerAndLocally() {
        StubMcServer.Message s1 = server.post("alice", SMS, "one");
        StubMcServer.Message s2 = server.post("alice", SMS, "two");
        StubMcServer.Message f1 = server.post("alice", FLOW, "flow");
        initMcLib(new AuthInfo("alice", "secret"));
        // CapacityIdEnum.ALL from f1's own time takes in all three messages, including f1, and
        // stores them locally so the later local checks have rows to find.
        List<SysMessage> all = await(manager().getSysMsgList(CapacityIdEnum.ALL, f1.createTime, 10, QueryDirectionEnum.QUERY_OLD, true, true));
        assertEquals(3, all.size());

        // The first entry is s1; the two asserts below show it is gone both locally and on the
        // server.
        await(manager().deleteSysMessage(List.of(all.get(0))));
        assertNull(manager().getLocalMessageListByMsgId(s1.msgId));
        assertEquals(List.of(s2.msgId, f1.msgId), serverIds());

        // A receipt for all SMS clears the SMS entry from the unread counts and marks s2 READ
        // locally, while the FLOW message stays unread.
        await(manager().sendAllSysMessageReceipt(CapacityIdEnum.SMS));
        assertEquals("FLOW=1@" + f1.createTime, unread(await(manager().queryUnreadSysMsgCntList())));
        assertEquals(ReadStatusEnum.READ, manager().getLocalMessageListByMsgId(s2.msgId).getReadStatus());
        assertEquals(ReadStatusEnum.UNREAD, manager().getLocalMessageListByMsgId(f1.msgId).getReadStatus());

        // Deleting all SMS leaves only f1, both on the server and in the local store.
        await(manager().deleteAllSysMessage(CapacityIdEnum.SMS));
        assertEquals(List.of(f1.msgId), serverIds());
        assertEquals(List.of(f1.msgId), ids(manager().getAllLocalSysMessage()));
    }

    @Test
    public void extStatusChange() {
        StubMcServer.Message s1 = server.post("alice", SMS, "one");
        initMcLib(new AuthInfo("alice", "secret"));
        // This fetch puts s1 into the local store; without it the local lookup after the change
        // would find nothing.
        await(manager().queryUnreadSysMsgList(CapacityIdEnum.SMS, 1));

        SysMessageExtStatus status = await(manager().changeSysMsgExtStatus(s1.msgId, ExtStatusEnum.EXT_STATUS_ACCEPT));
        assertEquals(s1.msgId, status.getMsgId());
        assertEquals(ExtStatusEnum.EXT_STATUS_ACCEPT, status.getExtStatus());
        // The returned update time is the one the server set, and the local row below gets that
        // same value and the new extended status.
        assertEquals(server.messages("alice").get(0).updateTime, status.getUpdateTime());
        assertEquals(ExtStatusEnum.EXT_STATUS_ACCEPT.getValue(), server.messages("alice").get(0).extStatus);
        SysMessage local = manager().getLocalMessageListByMsgId(s1.msgId);
        assertEquals(ExtStatusEnum.EXT_STATUS_ACCEPT, local.getExtStatus());
        assertEquals(status.getUpdateTime(), local.getUpdateTime());
    }
}
