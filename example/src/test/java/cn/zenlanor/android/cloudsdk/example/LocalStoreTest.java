/*
 * Fills the local store with four server posts and one offline send, then checks SysMsgManager's
 * synchronous local queries against those rows. The server, MCLib setup and the main-looper waits
 * come from SdkTestBase. Posts are made in the order one, two, three, flow, and the paged-query
 * expectations follow that order.
 */
package cn.zenlanor.android.cloudsdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.StatusCode;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCLib;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgBuilder;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgManager;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.QueryDirectionEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.stub.mcserver.StubMcServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The local store, read through SysMsgManager, on rows the SDK saved from the server's pushes and
 * from a send that failed.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest extends SdkTestBase {

    /**
     * Maps to msgIds so whole result lists, order included, can be compared.
     */
    private static List<String> ids(List<SysMessage> messages) {
        return messages.stream().map(SysMessage::getMsgId).collect(Collectors.toList());
    }

    @Test
    public void localQueries() {
        initMcLib(new AuthInfo("alice", "secret"));
        List<SysMessage> received = new ArrayList<>();
        MCLib.getInstance().getSysMsgManagerObserve().registerReceiveSysMsgObserver(received::add);
        String sms = CapacityIdEnum.SMS.getValue();
        StubMcServer.Message s1 = server.post("alice", sms, "one");
        StubMcServer.Message s2 = server.post("alice", sms, "two");
        StubMcServer.Message s3 = server.post("alice", sms, "three");
        StubMcServer.Message f1 = server.post("alice", CapacityIdEnum.FLOW.getValue(), "flow");
        // The receive observer firing four times is the sign all four pushes were handled before
        // the queries.
        loopUntil(() -> received.size() == 4);

        SysMsgManager manager = MCLib.getInstance().getSysMsgManager();
        // Logging out first makes the send below fail; its row still turns up in the range query
        // at the end, though not in getAllLocalSysMessage.
        MCLib.getInstance().getAuthManager().logout();
        awaitStatus(StatusCode.UNLOGIN);
        SysMessage failed = manager.sendSysMessage(SysMsgBuilder.createSysMessage("alice", CapacityIdEnum.SMS, "offline"), false);
        loopUntil(() -> failed.getStatus() == MsgStatusEnum.FAIL);

        // Expected in post order, with the failed send absent.
        assertEquals(List.of(s1.msgId, s2.msgId, s3.msgId, f1.msgId), ids(manager.getAllLocalSysMessage()));
        assertEquals("two", manager.getLocalMessageListByMsgId(s2.msgId).getContent());
        // An unknown id gives null, not an exception.
        assertNull(manager.getLocalMessageListByMsgId("no-such-id"));
        assertEquals(List.of(s1.msgId, s3.msgId), ids(manager.getLocalMsgListByMsgIdList(List.of(s1.msgId, s3.msgId))));
        assertEquals(List.of(f1.msgId), ids(manager.getAllLocalSysMessageByType(CapacityIdEnum.FLOW)));

        // After s2 toward newer, limit 1, flag true: only s3 is expected.
        assertEquals(List.of(s3.msgId), ids(manager.getLocalMessageList(s2.createTime, QueryDirectionEnum.QUERY_NEW, 1, true)));
        // Before s3 toward older, limit 2: s2 then s1, nearest first.
        assertEquals(List.of(s2.msgId, s1.msgId), ids(manager.getLocalMessageList(s3.createTime, QueryDirectionEnum.QUERY_OLD, 2, false)));
        // After s2 toward newer, limit 5, flag false: three rows, newest first; the failed send,
        // made last, is compared by getDbId.
        List<SysMessage> newer = manager.getLocalMessageList(s2.createTime, QueryDirectionEnum.QUERY_NEW, 5, false);
        assertEquals(List.of(failed.getDbId(), f1.msgId, s3.msgId),
                List.of(newer.get(0).getDbId(), newer.get(1).getMsgId(), newer.get(2).getMsgId()));
    }
}
