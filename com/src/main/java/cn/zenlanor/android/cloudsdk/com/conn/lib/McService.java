/*
 * Creates one SdkServiceImpl in onCreate and hands that same instance to every bind through a new
 * LocalBinder, so all bound clients share one connection. The binder is returned as a plain
 * object, so only clients in the same process can use it.
 */
package cn.zenlanor.android.cloudsdk.com.conn.lib;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Holds the MC connection; a bound client gets it through LocalBinder.
 */
public class McService extends Service {
    private SdkServiceImpl sdkService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the first onBind, so getService never returns null while the service is
        // alive.
        sdkService = new SdkServiceImpl();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public SdkServiceImpl getService() {
            return sdkService;
        }
    }
}
