/*
 * Gives each Robolectric test of the SDK a fresh host. startHost clears the MCLib and PushClient
 * statics, turns off both push channels, starts the stub server and routes bindService for
 * McService to a real binder. stopHost logs out and stops the server. Tests call initMcLib first,
 * then drive requests through await, which, like awaitStatus, spins loopUntil over the main looper
 * so that callbacks posted there run.
 */
package cn.zenlanor.android.cloudsdk.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.IRequestHandle;
import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.PushSetting;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;
import cn.zenlanor.android.cloudsdk.com.StatusCode;
import cn.zenlanor.android.cloudsdk.com.conn.lib.McService;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCLib;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCSDKOptions;
import cn.zenlanor.android.cloudsdk.push.sdk.PushClient;
import cn.zenlanor.android.cloudsdk.stub.mcserver.StubMcServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Each test is a new app process: the stub MC server on localhost:8200, McService bound the way
 * the system would, and MCLib and PushClient not yet initialised.
 */
public abstract class SdkTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built again for every test instance, with the two accounts the tests may log in as;
     * alice/secret is the one SysMsgServerTest uses.
     */
    protected final StubMcServer server = new StubMcServer(StubMcServer.DEFAULT_PORT, Map.of("alice", "secret", "bob", "pw"));
    /**
     * Filled by the connection status observer registered in initMcLib. The copy-on-write list
     * lets awaitStatus read the last element while appends happen, whichever thread the observer
     * runs on.
     */
    protected final List<StatusCode> statuses = new CopyOnWriteArrayList<>();
    protected McService.LocalBinder binder;
    /**
     * Counted by the MCLib.init callback; initMcLib waits for exactly one call.
     */
    protected int inits;

    @Before
    public void startHost() throws Exception {
        // These statics survive from one test to the next, so they are cleared first; MCLib.init
        // and PushClient then start from scratch.
        reset(MCLib.class, "sInstance", null);
        reset(PushClient.class, "inst", null);
        reset(PushClient.class, "inited", false);
        PushSetting.setMiPushEnable(false);
        PushSetting.setHwPushEnable(false);
        server.start();
        // Robolectric runs the service through its create lifecycle. The binder from onBind is
        // then handed to the shadow application, so a bindService for this component gets it
        // directly, as the system would give it.
        McService service = Robolectric.setupService(McService.class);
        binder = (McService.LocalBinder) service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, McService.class), binder);
    }

    @After
    public void stopHost() throws Exception {
        // Logging out through the service before the server stops ends the session while the
        // server is still there to answer.
        binder.getService().logout();
        server.stop();
    }

    /**
     * Only static fields can be set here, because set is given null as the instance. A misspelt
     * name throws NoSuchFieldException and fails the setup.
     */
    private static void reset(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** MCLib.init with a status observer, run until bound and, with authInfo, until it logs in. */
    protected void initMcLib(AuthInfo authInfo) {
        // The callback only counts calls; whether it runs is observed through inits.
        MCLib.init(app, authInfo, new MCSDKOptions(), () -> inits++);
        // The observer is registered right after init, so every status from binding onward lands
        // in statuses.
        MCLib.getInstance().getAuthManager().registerConnStatusObserver(statuses::add);
        // The check is for exactly one call, so a second init callback before the check would also
        // end in a timeout.
        loopUntil(() -> inits == 1);
        if (authInfo != null) {
            awaitStatus(StatusCode.LOGINED);
        }
    }

    protected void awaitStatus(StatusCode status) {
        // Only the newest status counts. Earlier ones do not satisfy the wait, and a status that
        // is already last returns at once.
        loopUntil(() -> !statuses.isEmpty() && statuses.get(statuses.size() - 1) == status);
    }

    /** Runs the main looper, as Android would, until done; fails after ten seconds. */
    protected static void loopUntil(BooleanSupplier done) {
        // Deadline of ten seconds from the first call. Each round idles the main looper, so posted
        // callbacks run, then sleeps 5 ms so background work can move on.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails only when the condition is still false after the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Stands in for a null success result, because null in the outcome slot means no answer has
     * arrived yet.
     */
    private static final Object NO_RESULT = new Object();

    /** Runs the request and returns its result, delivered on the main thread. */
    protected static <T> T await(IRequestHandle<T> handle) {
        // A one-slot array, so the anonymous callback can store the outcome that the enclosing
        // method reads back.
        Object[] outcome = new Object[1];
        handle.request(new IResponseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // Success must arrive on the main thread; a failure here throws inside the
                // callback.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                outcome[0] = result == null ? NO_RESULT : result;
            }

            @Override
            public void onFailed(ResponseCode code) {
                outcome[0] = code;
            }
        });
        loopUntil(() -> outcome[0] != null);
        // A ResponseCode in the slot means onFailed ran, and the code becomes the test failure.
        // Any other value is the result, with NO_RESULT mapped back to null.
        if (outcome[0] instanceof ResponseCode) {
            throw new AssertionError("request failed: " + outcome[0]);
        }
        @SuppressWarnings("unchecked")
        T result = outcome[0] == NO_RESULT ? null : (T) outcome[0];
        return result;
    }
}
