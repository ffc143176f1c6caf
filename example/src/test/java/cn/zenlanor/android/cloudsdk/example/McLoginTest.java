/*
 * Checks MCLib startup and MCAuthManager login, logout and observer handling against the stub
 * server, using SdkTestBase's app, server, statuses, inits and waits. Status lists are compared
 * whole, so the exact sequence and any repeats are part of what is checked.
 */
package cn.zenlanor.android.cloudsdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.Observer;
import cn.zenlanor.android.cloudsdk.com.StatusCode;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCLib;
import cn.zenlanor.android.cloudsdk.mc.sdk.MCSDKOptions;
import cn.zenlanor.android.cloudsdk.mc.sdk.auth.MCAuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * MCLib's start and login against the stub MC server.
 */
@RunWith(RobolectricTestRunner.class)
public class McLoginTest extends SdkTestBase {

    @Test
    public void initBindsTheServiceAndLogsInByItself() {
        // getInstance must throw IllegalStateException until init has run.
        try {
            MCLib.getInstance();
            fail("getInstance before init");
        } catch (IllegalStateException expected) {
        }
        MCSDKOptions options = new MCSDKOptions();
        MCLib.init(app, new AuthInfo("alice", "secret"), options, () -> inits++);
        MCLib.getInstance().getAuthManager().registerConnStatusObserver(statuses::add);
        assertSame(options, MCLib.getInstance().getMcsdkOptions());
        // The onInit callback has not run when init returns; it has fired exactly once by the time
        // LOGINED is reported.
        assertEquals(0, inits);

        awaitStatus(StatusCode.LOGINED);
        assertEquals(1, inits);
        // LOGINING is expected twice in a row before LOGINED.
        assertEquals(List.of(StatusCode.CONNECTING, StatusCode.LOGINING, StatusCode.LOGINING, StatusCode.LOGINED), statuses);
        MCLib.getInstance().getSysMsgManager().getAllLocalSysMessage();
        // After a local query, a database named after user alice must exist on disk.
        assertTrue(app.getDatabasePath("mc_alice.db").exists());
    }

    @Test
    public void refusedTokenAndNoServer() throws Exception {
        // Initialised without credentials, so login is driven explicitly below.
        initMcLib(null);
        MCAuthManager auth = MCLib.getInstance().getAuthManager();
        auth.login(new AuthInfo("alice", "wrong"));
        awaitStatus(StatusCode.AUTH_ERROR);

        // With the server stopped the connect fails, and the status goes from CONNECTING straight
        // back to UNLOGIN.
        server.stop();
        statuses.clear();
        auth.login(new AuthInfo("alice", "secret"));
        awaitStatus(StatusCode.UNLOGIN);
        assertEquals(List.of(StatusCode.CONNECTING, StatusCode.UNLOGIN), statuses);
    }

    @Test
    public void logoutAndRejectedAuthInfo() {
        AuthInfo alice = new AuthInfo("alice", "secret");
        initMcLib(alice);
        MCAuthManager auth = MCLib.getInstance().getAuthManager();
        // A null AuthInfo, an empty token and an empty user must each throw and leave the current
        // AuthInfo unchanged.
        for (AuthInfo bad : new AuthInfo[]{null, new AuthInfo("alice", ""), new AuthInfo("", "secret")}) {
            try {
                auth.login(bad);
                fail("login with " + bad);
            } catch (RuntimeException expected) {
                assertSame(alice, auth.getAuthInfo());
            }
        }

        auth.logout();
        awaitStatus(StatusCode.UNLOGIN);
        // logout clears the stored AuthInfo.
        assertNull(auth.getAuthInfo());

        // Unregister needs the very instance that was registered; a second statuses::add
        // expression would create a different object.
        Observer<StatusCode> observer = statuses::add;
        auth.registerConnStatusObserver(observer);
        auth.unRegisterConnStatusObserver(observer);
        statuses.clear();
        auth.login(alice);
        awaitStatus(StatusCode.LOGINED);
        // observer adds to the same statuses list, so had it stayed registered this count would be
        // 2 instead of 1.
        assertEquals(1, statuses.stream().filter(status -> status == StatusCode.LOGINED).count());
        assertFalse(statuses.contains(StatusCode.AUTH_ERROR));
    }
}
