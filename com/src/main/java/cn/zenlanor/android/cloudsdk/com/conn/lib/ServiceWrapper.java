/*
 * Binds McService and, once bound, takes its SdkServiceImpl, sets forwarder as its only listener
 * and fans every event out to the registered listeners. connServer, logout and sendData each read
 * sdkService once into a local and delegate to it. Before the bind, or after an unbind, connServer
 * is dropped, logout does nothing and requests fail with NOT_CONNECTED.
 */
package cn.zenlanor.android.cloudsdk.com.conn.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.handle.XRequestHandle;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;

import com.google.protobuf.nano.MessageNano;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Starts and binds McService, then hands connection and package events to every registered
 * listener. Calls that need the connection before the bind are dropped, and requests fail.
 */
public class ServiceWrapper implements IServiceWrapper {
    private final SdkLog log = SdkLog.getLogger(ServiceWrapper.class);
    private final Context context;
    /**
     * Duplicate listeners are ignored, and listeners may change while an event is being fanned
     * out.
     */
    private final Set<IServiceListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Volatile because it is set on the main thread by the binding callbacks and read from
     * whatever thread calls or requests.
     */
    private volatile SdkServiceImpl sdkService;

    public ServiceWrapper(Context context) {
        this.context = context;
    }

    /**
     * SdkServiceImpl keeps a single listener, so this one relays each event to every registered
     * listener on the thread that delivered it.
     */
    private final IServiceListener forwarder = new IServiceListener() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            for (IServiceListener listener : listeners) {
                listener.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            for (IServiceListener listener : listeners) {
                listener.onServiceDisconnected(name);
            }
        }

        @Override
        public void onPackageReceive(Cmd cmd, byte[] body) {
            for (IServiceListener listener : listeners) {
                listener.onPackageReceive(cmd, body);
            }
        }

        @Override
        public void onConnStatusChange(int status) {
            for (IServiceListener listener : listeners) {
                listener.onConnStatusChange(status);
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder is logged and ignored, leaving sdkService null, so later calls
            // behave as before a bind.
            if (!(service instanceof McService.LocalBinder)) {
                log.e("bound to %s without an McService binder", name);
                return;
            }
            sdkService = ((McService.LocalBinder) service).getService();
            // Set before the listeners hear onServiceConnected, so a listener that calls
            // connServer from it gets status events.
            sdkService.setListener(forwarder);
            forwarder.onServiceConnected(name, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Requests made from now on fail at once; the service's own state is not touched.
            sdkService = null;
            forwarder.onServiceDisconnected(name);
        }
    };

    public void startService(Intent intent) {
        // Started and bound, so the service keeps running while no client is bound;
        // BIND_AUTO_CREATE creates it if needed.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void registerCallback(IServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterCallback(IServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void connServer(boolean findServer, String host, int port, AuthInfo authInfo) {
        SdkServiceImpl service = sdkService;
        if (service == null) {
            log.d("connServer before McService is bound: dropped");
            return;
        }
        service.connServer(findServer, host, port, authInfo);
    }

    @Override
    public void logout() {
        SdkServiceImpl service = sdkService;
        if (service != null) {
            service.logout();
        }
    }

    @Override
    public <T extends MessageNano> XRequestHandle<T> sendData(final Cmd cmd, final MessageNano body, final Cmd relatedResp, final Class<T> respClass) {
        return new XRequestHandle<T>() {
            @Override
            protected void start(IResponseCallback<T> callback) {
                // Resolved at request time, so a handle built before the bind still works once
                // bound.
                SdkServiceImpl service = sdkService;
                if (service == null) {
                    callback.onFailed(ResponseCode.NOT_CONNECTED);
                    return;
                }
                service.sendData(cmd, body, relatedResp, respClass).request(callback);
            }
        };
    }
}
