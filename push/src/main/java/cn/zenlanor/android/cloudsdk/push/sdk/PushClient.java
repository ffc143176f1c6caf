/*
 * Static entry point for apps. Init builds a PushManagerImpl, starts the vendor channel and hooks
 * one observer into PushMsgDispatcher, which relays each event to the registered IPushMsgListener
 * instances. getInstance works only between init and uninit. Listener changes and the snapshot
 * copies taken before delivery lock the same PushClient monitor, so listeners run outside the lock
 * and may change the set during a callback.
 */
package cn.zenlanor.android.cloudsdk.push.sdk;

import android.content.Context;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.push.lib.PushManagerImpl;
import cn.zenlanor.android.cloudsdk.push.lib.PushMsgDispatcher;
import cn.zenlanor.android.cloudsdk.push.lib.PushMsgObserver;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PushClient {

    //禁止用户使用默认构造
    private PushClient() {

    }

    /**
     * 版本号
     */
    public static final String VERSION = "1.2.0";

    private static PushClient inst;

    /**
     * 标记是否初始化
     */
    private static boolean inited = false;

    /**
     * Throws IllegalStateException before init or after uninit, since inst is null then.
     */
    public static PushClient getInstance() {
        if (inst == null) {
            throw new IllegalStateException("SDK not initialized, call PushClient.init() first!");
        }
        return inst;
    }

    /**
     * Only the first call takes effect until uninit, which lets init run again.
     */
    public static void init(Context context) {
        // A second init before uninit is ignored, so the Context passed in that call is not used.
        if (!inited) {
            inited = true;
            inst = new PushClient();
            inst._init(context);
        }
    }

    /**
     * Set once in _init; login and logout assume it exists.
     */
    private IPushManager pushManager = null;
    /**
     * Guarded by this PushClient's monitor; HashSet ignores a duplicate listener.
     */
    private Set<IPushMsgListener> pushMsgListenerSet = new HashSet<IPushMsgListener>();

    /**
     * Bridges dispatcher callbacks to app listeners by copying the listener set under
     * PushClient.this and then calling each listener in the copy outside the lock.
     */
    private PushMsgObserver pushMsgObserver = new PushMsgObserver() {
        @Override
        public void handleThroughMsg(PushMessage message) {
            onThroughMessage(message);
        }

        @Override
        public void handleNotifyMsg(PushMessage message) {
            onNotifyMessage(message);
        }

        @Override
        public void handleDeviceRegister(PushType type, String regid) {
            ArrayList<IPushMsgListener> list;
            synchronized (PushClient.this) {
                list = new ArrayList<IPushMsgListener>(pushMsgListenerSet);
            }

            for (IPushMsgListener o : list) {
                o.onDeviceRegiste(type, regid);
            }
        }

        private void onThroughMessage(final PushMessage message) {
            ArrayList<IPushMsgListener> list;
            synchronized (PushClient.this) {
                list = new ArrayList<IPushMsgListener>(pushMsgListenerSet);
            }

            for (IPushMsgListener o : list) {
                o.onThroughtMessageArrive(message);
            }
        }

        private void onNotifyMessage(final PushMessage message) {
            ArrayList<IPushMsgListener> list;
            synchronized (PushClient.this) {
                list = new ArrayList<IPushMsgListener>(pushMsgListenerSet);
            }

            for (IPushMsgListener o : list) {
                o.onNotifyMessageOpen(message);
            }
        }
    };

    private void _init(Context context) {
        pushManager = new PushManagerImpl();
        pushManager.init(context);
        PushMsgDispatcher.getInstance().addObserver(pushMsgObserver);
    }

    private void _uninit() {
        // Clears every dispatcher observer, not only this client's.
        PushMsgDispatcher.getInstance().clearObserver();
        synchronized (this) {
            pushMsgListenerSet.clear();
        }
    }

    public static void uninit() {
        // inst and inited are reset so that a later init builds a fresh client and channel.
        inst._uninit();
        inst = null;
        inited = false;
    }

    /**
     * Delegates to the channel picked in init; with no vendor enabled this does nothing.
     */
    public void login(Context context, final AuthInfo authInfo) {
        pushManager.login(context, authInfo);
    }

    public void logout(Context context) {
        pushManager.logout(context);
    }

    public synchronized void addMessageListener(IPushMsgListener msgListener) {
        if (null != msgListener) {
            pushMsgListenerSet.add(msgListener);
        }
    }

    public synchronized void delMessageListener(IPushMsgListener msgListener) {
        if (null != msgListener) {
            pushMsgListenerSet.remove(msgListener);
        }
    }

    public synchronized void clearMessageListener() {
        pushMsgListenerSet.clear();
    }
}
