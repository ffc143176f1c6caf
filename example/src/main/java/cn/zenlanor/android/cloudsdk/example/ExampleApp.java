/*
 * Runs a full session of the SDK against the in-process stub server. It sets up push, binds
 * McService, initialises MCLib with alice's credentials and waits for LOGINED. It then sends two
 * messages, receives a server post, queries history, unread counts and the local store, and logs
 * out. Every wait goes through loopUntil, which pumps Robolectric's main looper, since callbacks
 * and observers posted there run only when that looper is idled. main lets the same test run as a
 * plain program, with the exit status reporting the result.
 */
package cn.zenlanor.android.cloudsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.PushSetting;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;
import cn.zenlanor.android.cloudsdk.com.StatusCode;
import cn.zenlanor.android.cloudsdk.com.conn.lib.McService;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCLib;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCSDKOptions;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgBuilder;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgManager;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.QueryDirectionEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.UnreadSysMsg;
import cn.zenlanor.android.cloudsdk.push.sdk.PushClient;
import cn.zenlanor.android.cloudsdk.stub.mcserver.StubMcServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The SDK used the way an app uses it. Robolectric is the Android host: it runs the app's code on
 * its main looper, and the example does the system's part of binding McService. The stub MC server
 * runs in this process on localhost:8200.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    public static void main(String[] args) {
        // JUnitCore honours @RunWith, so the run gets the same Robolectric host as a test run.
        Result result = JUnitCore.runClasses(ExampleApp.class);
        result.getFailures().forEach(failure -> System.out.println("failed: " + failure.getTrace()));
        // Exit code 0 only when every test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The server accepts only user alice with token secret, the pair MCLib.init uses below.
        StubMcServer server = new StubMcServer(StubMcServer.DEFAULT_PORT, Collections.singletonMap("alice", "secret"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();

        // The app: Mi push, then the SDK.
        PushSetting.setMiPushEnable(true);
        PushSetting.setMiPushAppID("example-app-id");
        PushSetting.setMiPushAppKey("example-app-key");
        PushClient.init(app);

        // The system's part: McService, created and handed to the SDK's bindService.
        McService service = Robolectric.setupService(McService.class);
        // Registers the service's binder for McService's component, so when the SDK calls
        // bindService the shadow application connects it with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, McService.class), service.onBind(null));

        List<StatusCode> statuses = new ArrayList<>();
        MCLib.init(app, new AuthInfo("alice", "secret"), new MCSDKOptions(), () -> System.out.println("MCLib onInit"));
        MCLib.getInstance().getAuthManager().registerConnStatusObserver(status -> {
            statuses.add(status);
            System.out.println("status: " + status);
        });
        MCLib.getInstance().getSysMsgManagerObserve().registerReceiveSysMsgObserver(message ->
                System.out.println("received " + message.getMsgId() + ": " + message.getContent()));
        // Waits until LOGINED has been reported; a login that never succeeds times out after ten
        // seconds.
        loopUntil(() -> statuses.contains(StatusCode.LOGINED));

        SysMsgManager messages = MCLib.getInstance().getSysMsgManager();
        // Each send returns its SysMessage at once; its status is then polled until it leaves
        // SENDING.
        SysMessage sms = messages.sendSysMessage(SysMsgBuilder.createSysMessage("alice", CapacityIdEnum.SMS, "Your code is 1234"), true);
        SysMessage flow = messages.sendSysMessage(SysMsgBuilder.createSysMessage("alice", CapacityIdEnum.FLOW, "100 MB left"), true);
        loopUntil(() -> sms.getStatus() != MsgStatusEnum.SENDING && flow.getStatus() != MsgStatusEnum.SENDING);
        System.out.println("sent: " + sms.getStatus() + " msgId " + sms.getMsgId() + ", " + flow.getStatus() + " msgId " + flow.getMsgId());

        // The server posts to alice from this thread; the receive observer prints the message once
        // the looper runs.
        server.post("alice", CapacityIdEnum.SMS.getValue(), "Welcome aboard");

        List<SysMessage> history = new ArrayList<>();
        // The time bound is a minute ahead, so every message so far counts as older; the query
        // asks for up to 10 toward older ones.
        messages.getSysMsgList(CapacityIdEnum.ALL, System.currentTimeMillis() + 60000, 10, QueryDirectionEnum.QUERY_OLD, false, true)
                .request(callback(history::addAll));
        // Three is the two sends plus the posted message; a failed query only prints, and this
        // loop then times out.
        loopUntil(() -> history.size() == 3);
        for (SysMessage message : history) {
            System.out.println("history: " + message.getMsgId() + " " + message.getCapacityId() + " \"" + message.getContent() + "\"");
        }

        List<UnreadSysMsg> unread = new ArrayList<>();
        messages.queryUnreadSysMsgCntList().request(callback(unread::addAll));
        // Waits for at least one count entry.
        loopUntil(() -> !unread.isEmpty());
        for (UnreadSysMsg count : unread) {
            System.out.println("unread: " + count.getCapacityId() + " " + count.getUnreadCount());
        }

        // The local store is read directly, with no callback or looper wait.
        for (SysMessage message : messages.getAllLocalSysMessage()) {
            System.out.println("local: " + message.getMsgId() + " " + message.getStatus() + " \"" + message.getContent() + "\"");
        }

        MCLib.getInstance().getAuthManager().logout();
        // Only the last status is checked, since earlier entries hold the login sequence.
        loopUntil(() -> statuses.get(statuses.size() - 1) == StatusCode.UNLOGIN);
        // After logout getAuthInfo is expected to be null, as McLoginTest asserts.
        System.out.println("logged out, authInfo " + MCLib.getInstance().getAuthManager().getAuthInfo());
        server.stop();
    }

    /**
     * Adapts a Consumer to IResponseCallback; on failure it only prints the code's message, so a
     * caller waiting for the consumer's effect times out in loopUntil.
     */
    private static <T> IResponseCallback<T> callback(Consumer<T> onSuccess) {
        return new IResponseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                onSuccess.accept(result);
            }

            @Override
            public void onFailed(ResponseCode code) {
                System.out.println("failed: " + code.getMsg());
            }
        };
    }

    /**
     * Runs the main looper, as Android would, until done or ten seconds have passed.
     */
    private static void loopUntil(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline. The condition is checked after each idle, so work just posted to
        // the main looper, callbacks included, has already run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives the SDK's other threads and the stub server time to post more work
            // before the next idle.
            Thread.sleep(10);
        }
    }
}
