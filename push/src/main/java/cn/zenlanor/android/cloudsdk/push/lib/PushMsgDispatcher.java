/*
 * Process-wide singleton that passes vendor receiver events on to registered PushMsgObserver
 * instances. Receivers call the notify methods, and PushClient registers one observer.
 * Registration methods and the snapshot copies lock the same monitor. Observers can therefore be
 * added or removed from another thread, or inside a callback, while a notification is running.
 */
package cn.zenlanor.android.cloudsdk.push.lib;

import cn.zenlanor.android.cloudsdk.push.sdk.IPushMsgManager;
import cn.zenlanor.android.cloudsdk.push.sdk.PushType;
import cn.zenlanor.android.cloudsdk.push.sdk.msg.PushMessage;

import java.util.ArrayList;
import java.util.HashSet;

public class PushMsgDispatcher implements IPushMsgManager {
    private static final PushMsgDispatcher instance = new PushMsgDispatcher();
    /**
     * A set, so adding the same observer twice still delivers each event to it once.
     */
    private HashSet<PushMsgObserver> observers = new HashSet<PushMsgObserver>();

    public static PushMsgDispatcher getInstance(){
        return instance;
    }

    private PushMsgDispatcher(){

    }

    @Override
    public synchronized void addObserver(PushMsgObserver observer) {
        if(null != observer){
            observers.add( observer );
        }
    }

    @Override
    public synchronized void delObserver(PushMsgObserver observer) {
        if(null != observer){
            observers.remove( observer );
        }
    }

    @Override
    public synchronized void clearObserver() {
        observers.clear();
    }

    @Override
    public void notifyThroughMessage(PushMessage message) {
        // Copies the set under the lock and calls observers outside it. A slow observer does not
        // block registration, and changes made during delivery apply only to the next event.
        ArrayList<PushMsgObserver> list ;
        synchronized (this){
            list = new ArrayList<PushMsgObserver>(observers);
        }

        for( PushMsgObserver o: list ){
            o.handleThroughMsg( message );
        }
    }

    @Override
    public void notifyNotifyMessage(PushMessage message) {
        ArrayList<PushMsgObserver> list ;
        synchronized (this){
            list = new ArrayList<PushMsgObserver>(observers);
        }

        for( PushMsgObserver o: list ){
            o.handleNotifyMsg( message );
        }
    }

    @Override
    public void notifyDeviceRegister(PushType type, String regid) {
        ArrayList<PushMsgObserver> list ;
        synchronized (this){
            list = new ArrayList<PushMsgObserver>(observers);
        }

        for( PushMsgObserver o: list ){
            o.handleDeviceRegister( type,regid );
        }
    }
}
