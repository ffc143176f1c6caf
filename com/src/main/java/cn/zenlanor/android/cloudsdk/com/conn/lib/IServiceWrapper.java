/*
 * Contract that ServiceWrapper implements: listeners get bind events, pushes and status changes,
 * connServer starts a connection, and sendData builds lazy requests routed through the single
 * shared connection.
 */
package cn.zenlanor.android.cloudsdk.com.conn.lib;

import android.content.ComponentName;
import android.os.IBinder;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.handle.XRequestHandle;

import com.google.protobuf.nano.MessageNano;

/**
 * The app side of the MC connection, shared by the SDK's modules.
 */
public interface IServiceWrapper {

    /**
     * A registered listener hears service bind and unbind as well as every push and status change.
     */
    void registerCallback(IServiceListener listener);

    void unregisterCallback(IServiceListener listener);

    /**
     * Connects to host:port and logs in with authInfo; progress comes as onConnStatusChange.
     */
    void connServer(boolean findServer, String host, int port, AuthInfo authInfo);

    /**
     * Ends the current connection and fails every outstanding request.
     */
    void logout();

    /**
     * A request of cmd with body, answered by relatedResp with a respClass message. Sent when
     * requested; it fails unless the user is logged in.
     */
    <T extends MessageNano> XRequestHandle<T> sendData(Cmd cmd, MessageNano body, Cmd relatedResp, Class<T> respClass);

    /**
     * Called on the thread that produced the event, for example the connection thread for pushes
     * and status.
     */
    interface IServiceListener {
        void onServiceConnected(ComponentName name, IBinder service);

        void onServiceDisconnected(ComponentName name);

        /**
         * A frame the server pushed, not a reply.
         */
        void onPackageReceive(Cmd cmd, byte[] body);

        /**
         * status is a ConnStatusEnum value.
         */
        void onConnStatusChange(int status);
    }
}
