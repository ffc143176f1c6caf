/*
 * Drives the stub server's push calls for alice and checks what each SysMsgManagerObserve observer
 * hears and what the local store holds at that moment. Every observer appends a line to heard,
 * most of them with local(), which reads the store inside the callback and flags a call off the
 * main looper. So the expected strings fix both the order of store update and notification and the
 * thread it happens on. expect takes events one at a time, in order. The last test covers the Mi
 * push registration id reaching the server.
 */
package cn.zenlanor.android.cloudsdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.Observer;
import cn.zenlanor.android.cloudsdk.com.PushSetting;
import cn.zenlanor.android.cloudsdk.com.StatusCode;
import cn.zenlanor.android.cloudsdk.mc.message.ErrorCodes;
import cn.zenlanor.android.cloudsdk.mc.message.Messages;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCLib;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCSDKOptions;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgManager;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgManagerObserve;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessageExtStatus;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMsgAllReceipt;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMsgReceipt;
import cn.zenlanor.android.cloudsdk.push.lib.xiaomi.XiaomiPushReceiver;
import cn.zenlanor.android.cloudsdk.push.sdk.PushClient;
import cn.zenlanor.android.cloudsdk.stub.mcserver.StubMcServer;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The server's pushes reaching the observers, and the push token reaching the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushObserversTest extends SdkTestBase {
    private static final String SMS = CapacityIdEnum.SMS.getValue();
    /**
     * Copy-on-write so observers can append while expect reads and removes from the test thread.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private SysMsgManager manager() {
        return MCLib.getInstance().getSysMsgManager();
    }

    private static String ids(List<SysMessage> messages) {
        return messages.stream().map(SysMessage::getMsgId).collect(Collectors.joining(","));
    }

    /** What the local store holds for msgId, as the observer sees it. */
    private String local(String msgId) {
        SysMessage message = manager().getLocalMessageListByMsgId(msgId);
        // An observer called off the main looper would add " off main", which no expected string
        // contains, so these checks also require delivery on the main thread.
        String thread = Looper.myLooper() == Looper.getMainLooper() ? "" : " off main";
        // gone means the row had already been removed from the store when the observer ran.
        return message == null ? "gone" + thread : message.getReadStatus() + " " + message.getExtStatus() + thread;
    }

    /**
     * Fields rather than inline lambdas, so unregister passes the same instances register added.
     */
    private final Observer<SysMessage> receive = message -> heard.add("receive " + message.getContent() + " " + local(message.getMsgId()));
    private final Observer<String> labelA = value -> heard.add("a " + value);
    private final Observer<String> labelB = value -> heard.add("b " + value);
    private final Observer<SysMsgReceipt> receipt = r -> heard.add("receipt " + r.getMsgIdList() + " " + local(r.getMsgIdList().get(0)));
    private final Observer<SysMsgAllReceipt> allReceipt = r -> heard.add("all " + r.getCapacityId());
    private final Observer<List<SysMessage>> delete = list -> heard.add("delete " + ids(list) + " " + local(list.get(0).getMsgId()));
    private final Observer<List<SysMessage>> deleteAll = list -> heard.add("deleteAll " + ids(list) + " " + local(list.get(0).getMsgId()));
    private final Observer<SysMessageExtStatus> ext = s -> heard.add("ext " + s.getExtStatus() + " " + local(s.getMsgId()));

    private void register(SysMsgManagerObserve observe) {
        observe.registerReceiveSysMsgObserver(receive);
        // Two labels, so a command to one can be shown to skip the other.
        observe.registerMCNotifyObserver("app-a", labelA);
        observe.registerMCNotifyObserver("app-b", labelB);
        observe.registerSysMsgReceiptObserver(receipt);
        observe.registerSysMsgAllReceiptObserver(allReceipt);
        observe.registerDeleteSysMsgObserver(delete);
        observe.registerDelAllSysMsgObserver(deleteAll);
        observe.registerMsgExtStatusObserver(ext);
    }

    private void expect(String event) {
        // Waits for any event, then takes the oldest; an unexpected extra event shows up as a
        // mismatch at the next expect.
        loopUntil(() -> !heard.isEmpty());
        assertEquals(event, heard.remove(0));
    }

    @Test
    public void eachPushChangesTheStoreThenReachesItsObservers() {
        initMcLib(new AuthInfo("alice", "secret"));
        SysMsgManagerObserve observe = MCLib.getInstance().getSysMsgManagerObserve();
        register(observe);
        try {
            StubMcServer.Message m1 = server.post("alice", SMS, "one");
            // A received message is already stored, unread and with no extended status, when the
            // observer runs.
            expect("receive one UNREAD EXT_STATUS_UNKNOWN");
            StubMcServer.Message m2 = server.post("alice", SMS, "two");
            expect("receive two UNREAD EXT_STATUS_UNKNOWN");
            StubMcServer.Message m3 = server.post("alice", SMS, "three");
            expect("receive three UNREAD EXT_STATUS_UNKNOWN");
            StubMcServer.Message f1 = server.post("alice", CapacityIdEnum.FLOW.getValue(), "flow");
            expect("receive flow UNREAD EXT_STATUS_UNKNOWN");

            server.cmd("alice", "app-b", "refresh");
            // Only the app-b observer hears the command; an a line would fail the next expect.
            expect("b refresh");
            server.read("alice", m1.msgId);
            // The receipt arrives after the store has marked m1 read.
            expect("receipt [" + m1.msgId + "] READ EXT_STATUS_UNKNOWN");
            server.ext("alice", m2.msgId, 16);
            // The store already holds the new extended status when the ext observer runs, and the
            // message stays unread.
            expect("ext EXT_STATUS_4 UNREAD EXT_STATUS_4");
            server.readAll("alice", "SMS");
            expect("all SMS");
            // Read-all for SMS marked m3 read and left the FLOW message unread.
            assertEquals("READ EXT_STATUS_UNKNOWN", local(m3.msgId));
            assertEquals("UNREAD EXT_STATUS_UNKNOWN", local(f1.msgId));
            server.delete("alice", m1.msgId, "no-such-id");
            // The unknown id is left out of the deleted list, and m1 is gone from the store before
            // the observer runs.
            expect("delete " + m1.msgId + " gone");
            server.deleteAll("alice", "SMS");
            // deleteAll lists the remaining SMS rows, m2 and m3, since m1 is already gone; only
            // the flow message is left.
            expect("deleteAll " + m2.msgId + "," + m3.msgId + " gone");
            assertEquals(f1.msgId, ids(manager().getAllLocalSysMessage()));
        } finally {
            // Runs even when an expect fails, so these observers are removed in every case.
            unregister(observe);
        }
    }

    private void unregister(SysMsgManagerObserve observe) {
        observe.unRegisterReceiveSysMsgObserver(receive);
        observe.unRegisterMCNotifyObserver("app-a", labelA);
        observe.unRegisterMCNotifyObserver("app-b", labelB);
        observe.unRegisterSysMsgReceiptObserver(receipt);
        observe.unRegisterSysMsgAllReceiptObserver(allReceipt);
        observe.unRegisterDeleteSysMsgObserver(delete);
        observe.unRegisterDelAllSysMsgObserver(deleteAll);
        observe.unRegisterMsgExtStatusObserver(ext);
    }

    @Test
    public void unregisteredObserversAndForeignOrBadPushesHearNothing() {
        initMcLib(new AuthInfo("alice", "secret"));
        SysMsgManagerObserve observe = MCLib.getInstance().getSysMsgManagerObserve();
        register(observe);
        unregister(observe);
        // Adds an empty string for any other message, so a stray receive shows up as an extra
        // entry.
        Observer<SysMessage> last = message -> heard.add(message.getContent().equals("after") ? "last" : "");
        observe.registerReceiveSysMsgObserver(last);
        // Every push below aims at observers already unregistered; only the receive for one
        // reaches last, as an empty entry.
        StubMcServer.Message m1 = server.post("alice", SMS, "one");
        server.cmd("alice", "app-a", "refresh");
        server.read("alice", m1.msgId);
        server.ext("alice", m1.msgId, 1);
        server.readAll("alice", "SMS");
        server.delete("alice", m1.msgId);
        server.deleteAll("alice", "SMS");

        // A record posted for bob is pushed to alice under service 11 instead of 10, and no
        // observer may hear it.
        Messages.Envelope envelope = new Messages.Envelope();
        envelope.record = server.post("bob", SMS, "for another service").toRecord();
        server.push("alice", 11, ErrorCodes.NOTIFY_RECEIVE_MSG, envelope);
        // A one-byte body under the receive command, which must likewise reach no observer.
        server.push("alice", 10, ErrorCodes.NOTIFY_RECEIVE_MSG, new byte[]{(byte) 0xFF});
        server.post("alice", SMS, "after");
        // The message after is posted last; the test waits for it, then expects that nothing else
        // was heard.
        loopUntil(() -> heard.contains("last"));
        observe.unRegisterReceiveSysMsgObserver(last);
        assertEquals(List.of("", "last"), heard);
        assertNull(manager().getLocalMessageListByMsgId(envelope.record.title));
        // m1 was deleted on the server's push, so after is the only stored message.
        assertEquals(1, manager().getAllLocalSysMessage().size());
    }

    @Test
    public void miRegistrationIdReachesTheServerOnLoginAndWhenItChanges() {
        // Mi push is configured and initialised before MCLib.init, as in ExampleApp.
        PushSetting.setMiPushEnable(true);
        PushSetting.setMiPushAppID("app-id");
        PushSetting.setMiPushAppKey("app-key");
        PushClient.init(app);
        try {
            MCLib.init(app, new AuthInfo("alice", "secret"), new MCSDKOptions(), () -> inits++);
            MCLib.getInstance().getAuthManager().registerConnStatusObserver(statuses::add);
            XiaomiPushReceiver receiver = new XiaomiPushReceiver();
            // Hands the receiver a register command result, as the Mi push service would.
            receiver.onCommandResult(app, new MiPushCommandMessage("register", 0));
            awaitStatus(StatusCode.LOGINED);
            // The registration is awaited only after LOGINED, since the server records it for the
            // logged-in user.
            loopUntil(() -> server.pushRegistration("alice") != null);
            StubMcServer.PushRegistration registration = server.pushRegistration("alice");
            assertEquals(MiPushClient.getRegId(app), registration.token);
            assertEquals("alice", registration.userId);
            assertEquals("android", registration.platform);
            assertEquals(1, registration.type);

            // Registering again changes the regId; after another command result, the token the
            // server holds must follow it.
            MiPushClient.unregisterPush(app);
            MiPushClient.registerPush(app, "app-id", "app-key");
            receiver.onCommandResult(app, new MiPushCommandMessage("register", 0));
            loopUntil(() -> MiPushClient.getRegId(app).equals(server.pushRegistration("alice").token));
        } finally {
            // uninit runs even when an assertion fails.
            PushClient.uninit();
        }
    }
}
