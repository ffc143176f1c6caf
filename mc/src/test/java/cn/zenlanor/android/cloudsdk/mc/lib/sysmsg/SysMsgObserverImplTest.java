/*
 * Drives SysMsgObserverImpl through a fake IServiceWrapper, a proxy that captures the listener
 * registered by init. Each push is a Cmd plus a serialized ConnectProto.Ticket whose name is the
 * name of a capacity constant. A name that matches no constant must be ignored, while a known name
 * reaches the all-receipt observer.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.zenlanor.android.cloudsdk.com.Observer;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.conn.lib.IServiceWrapper;
import cn.zenlanor.android.cloudsdk.mc.lib.db.DBManager;
import cn.zenlanor.android.cloudsdk.mc.message.ConnectProto;
import cn.zenlanor.android.cloudsdk.mc.message.ErrorCodes;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMsgAllReceipt;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Pushes that name a capacity by its constant's name, handed to the observer's package listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SysMsgObserverImplTest {
    /**
     * Serializes a Ticket carrying only the name, which is the payload form the observer parses.
     */
    private static byte[] ticket(String name) {
        ConnectProto.Ticket ticket = new ConnectProto.Ticket();
        ticket.name = name;
        return MessageNano.toByteArray(ticket);
    }

    @Test
    public void aCapacityNameThatNoConstantHasIsDropped() {
        Context app = RuntimeEnvironment.getApplication();
        DBManager.getInstance().init(app, "u1");
        List<IServiceWrapper.IServiceListener> listeners = new ArrayList<>();
        // The proxy records the argument of registerCallback and returns null for every other
        // call, so listeners.get(0) depends on init calling registerCallback.
        IServiceWrapper wrapper = (IServiceWrapper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IServiceWrapper.class}, (proxy, method, args) -> {
                    if (method.getName().equals("registerCallback")) {
                        listeners.add((IServiceWrapper.IServiceListener) args[0]);
                    }
                    return null;
                });
        SysMsgObserverImpl observe = SysMsgObserverImpl.getInstance();
        observe.init(app, wrapper);
        List<String> heard = new ArrayList<>();
        Observer<SysMsgAllReceipt> allReceipt = receipt -> heard.add("all " + receipt.getCapacityId());
        observe.registerSysMsgAllReceiptObserver(allReceipt);

        listeners.get(0).onPackageReceive(new Cmd(10, ErrorCodes.NOTIFY_ALL_SYS_MSG_RECEIPT), ticket("NEWER_CAPACITY"));
        // The delete-all notice with an unknown name must also be dropped without throwing.
        listeners.get(0).onPackageReceive(new Cmd(10, ErrorCodes.NOTIFY_DEL_ALL_SYS_MSG), ticket("NEWER_CAPACITY"));
        listeners.get(0).onPackageReceive(new Cmd(10, ErrorCodes.NOTIFY_ALL_SYS_MSG_RECEIPT), ticket("SMS"));
        // Runs the pending main-looper tasks so that any posted delivery reaches the observer
        // before it is unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        observe.unRegisterSysMsgAllReceiptObserver(allReceipt);
        observe.destroy();
        // Only the SMS receipt arrives, printed with the enum constant's name.
        assertEquals(List.of("all SMS"), heard);
    }
}
