/*
 * Tests PushClient's lifecycle and the routing of vendor push callbacks to IPushMsgListener
 * instances under Robolectric. The PushSetting flags decide which vendor channel init starts. The
 * assertions read the MI and HuaWei client state back from the "mipush" and "hwpush" preferences
 * and from MiPushClient. PushClient's static state is reset by reflection before each test and
 * uninit runs after it, so every test starts uninitialised and must call init before getInstance.
 */
package cn.zenlanor.android.cloudsdk.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.PushSetting;
import cn.zenlanor.android.cloudsdk.push.lib.huawei.HuaweiPushReceiver;
import cn.zenlanor.android.cloudsdk.push.lib.xiaomi.XiaomiPushReceiver;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMessage;

import com.huawei.android.pushagent.PushReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Credentials handed to login; only the effect on the channels is asserted.
     */
    private final AuthInfo user = new AuthInfo("u1", "t1");

    /** Records every callback as one line. */
    static class Recorder implements IPushMsgListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onThroughtMessageArrive(PushMessage message) {
            events.add("through " + new TreeMap<>(message.dataMap));
        }

        @Override
        public void onNotifyMessageOpen(PushMessage message) {
            events.add("open " + new TreeMap<>(message.dataMap));
        }

        @Override
        public void onDeviceRegiste(PushType type, String regid) {
            events.add("register " + type + " " + regid);
        }
    }

    private final Recorder recorder = new Recorder();

    /** A new process for each test. */
    private static void resetPushClient() throws Exception {
        for (String name : new String[]{"inst", "inited"}) {
            Field field = PushClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("inited") ? false : null);
        }
    }

    @Before
    public void setUp() throws Exception {
        resetPushClient();
        // Both vendors start switched off and the MI app id and key are set, so each test turns on
        // only the channels it needs through initWith.
        PushSetting.setMiPushEnable(false);
        PushSetting.setHwPushEnable(false);
        PushSetting.setMiPushAppID("app-id");
        PushSetting.setMiPushAppKey("app-key");
    }

    @After
    public void tearDown() {
        // uninit throws NullPointerException when init never ran, as when a test fails before
        // init; that case is ignored.
        try {
            PushClient.uninit();
        } catch (NullPointerException notInited) {
            // the test ended before init
        }
    }

    private SharedPreferences mi() {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    private SharedPreferences hw() {
        return context.getSharedPreferences("hwpush", Context.MODE_PRIVATE);
    }

    /**
     * The flags are set before init because init reads them to choose the channel; the recorder is
     * registered right after init.
     */
    private void initWith(boolean miOn, boolean hwOn) {
        PushSetting.setMiPushEnable(miOn);
        PushSetting.setHwPushEnable(hwOn);
        PushClient.init(context);
        PushClient.getInstance().addMessageListener(recorder);
    }

    @Test
    public void initPicksTheChannelFromPushSetting() {
        // getInstance must throw IllegalStateException before init.
        try {
            PushClient.getInstance();
            fail("getInstance before init");
        } catch (IllegalStateException expected) {
        }

        // With both flags on, MI starts with the configured id and key and HuaWei requests no
        // token, so MI takes priority.
        initWith(true, true);
        assertEquals("app-id", mi().getString("app_id", null));
        assertEquals("app-key", mi().getString("app_key", null));
        assertEquals(0, hw().getInt("token_requests", 0));
    }

    @Test
    public void neitherVendorMeansNoChannel() {
        // With no vendor enabled, login and logout leave both channels untouched.
        initWith(false, false);
        PushClient.getInstance().login(context, user);
        PushClient.getInstance().logout(context);
        assertNull(MiPushClient.getRegId(context));
        assertEquals(0, hw().getInt("token_requests", 0));
    }

    @Test
    public void miLoginRegistersAgainAndLogoutUnregisters() {
        initWith(true, false);
        // init registers MI at once; login keeps the same reg id and logout clears it.
        String regId = MiPushClient.getRegId(context);
        assertNotNull(regId);
        PushClient.getInstance().login(context, user);
        assertEquals(regId, MiPushClient.getRegId(context));
        PushClient.getInstance().logout(context);
        assertNull(MiPushClient.getRegId(context));
    }

    @Test
    public void miReceiverReachesListeners() {
        initWith(true, false);
        XiaomiPushReceiver receiver = new XiaomiPushReceiver();
        MiPushMessage message = new MiPushMessage();
        Map<String, String> extra = new HashMap<>();
        extra.put("k", "v");
        message.setExtra(extra);

        // A pass-through message gives "through", a click gives "open", and an arrived
        // notification gives nothing.
        receiver.onReceivePassThroughMessage(context, message);
        receiver.onNotificationMessageClicked(context, message);
        receiver.onNotificationMessageArrived(context, message);
        // Only a successful register command adds an event; the failing code and the set-alias
        // command add none.
        receiver.onCommandResult(context, new MiPushCommandMessage("register", 0));
        receiver.onCommandResult(context, new MiPushCommandMessage("register", 70000001));
        receiver.onCommandResult(context, new MiPushCommandMessage("set-alias", 0));
        // After unregistering, even a successful register result adds no event and leaves reg_id
        // empty, so the total stays at three.
        MiPushClient.unregisterPush(context);
        receiver.onCommandResult(context, new MiPushCommandMessage("register", 0));

        String regId = mi().getString("reg_id", null);
        assertNull(regId);
        assertEquals(3, recorder.events.size());
        assertEquals("through {k=v}", recorder.events.get(0));
        assertEquals("open {k=v}", recorder.events.get(1));
        assertTrue(recorder.events.get(2).startsWith("register MI "));
    }

    @Test
    public void huaweiChannelAndReceiver() {
        initWith(false, true);
        // HuaWei requests a token at init and again on each login.
        assertEquals(1, hw().getInt("token_requests", 0));
        PushClient.getInstance().login(context, user);
        assertEquals(2, hw().getInt("token_requests", 0));

        HuaweiPushReceiver receiver = new HuaweiPushReceiver();
        // An empty token is ignored; the real token is reported as a register event of type
        // HuaWei.
        receiver.onToken(context, "", new Bundle());
        receiver.onToken(context, "hw-token", new Bundle());
        Bundle bundle = new Bundle();
        // From this mixed array the listener receives only {a=2, c=3}, for both the pass-through
        // event and the opened event.
        bundle.putString("pushMsg", "[{\"a\":\"1\",\"b\":\"\"},{\"a\":\"2\",\"c\":\"3\"},\"x\",{\"d\":\"4\"}]");
        receiver.onPushMsg(context, "raw".getBytes(), bundle);
        // A button click on the notification adds no event; only NOTIFICATION_OPENED adds one.
        receiver.onEvent(context, PushReceiver.Event.NOTIFICATION_CLICK_BTN, bundle);
        receiver.onEvent(context, PushReceiver.Event.NOTIFICATION_OPENED, bundle);

        assertEquals(3, recorder.events.size());
        assertEquals("register HuaWei hw-token", recorder.events.get(0));
        assertEquals("through {a=2, c=3}", recorder.events.get(1));
        assertEquals("open {a=2, c=3}", recorder.events.get(2));

        PushClient.getInstance().logout(context);
        // Logout deregisters the last token received.
        assertEquals("hw-token", hw().getString("deregistered_token", null));
    }

    @Test
    public void listenersAddedRemovedAndCleared() {
        initWith(true, false);
        Recorder other = new Recorder();
        // recorder was already added by initWith; adding it again still gives one event per
        // message, as the next assertion shows.
        PushClient.getInstance().addMessageListener(recorder);
        PushClient.getInstance().addMessageListener(other);
        XiaomiPushReceiver receiver = new XiaomiPushReceiver();
        receiver.onReceivePassThroughMessage(context, new MiPushMessage());
        assertEquals(1, recorder.events.size());

        // Removing one listener leaves the other one receiving.
        PushClient.getInstance().delMessageListener(recorder);
        receiver.onReceivePassThroughMessage(context, new MiPushMessage());
        assertEquals(1, recorder.events.size());
        assertEquals(2, other.events.size());

        // clearMessageListener drops every listener, including other.
        PushClient.getInstance().clearMessageListener();
        receiver.onReceivePassThroughMessage(context, new MiPushMessage());
        assertEquals(2, other.events.size());

        PushClient.getInstance().addMessageListener(other);
        // uninit also drops the listeners, so a message after it reaches nobody until init and a
        // fresh add.
        PushClient.uninit();
        receiver.onReceivePassThroughMessage(context, new MiPushMessage());
        assertEquals(2, other.events.size());
        PushClient.init(context);
        PushClient.getInstance().addMessageListener(other);
        receiver.onReceivePassThroughMessage(context, new MiPushMessage());
        assertEquals(3, other.events.size());
    }
}
