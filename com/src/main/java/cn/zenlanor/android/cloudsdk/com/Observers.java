/*
 * Calls every registered observer with each event, synchronously on the caller's thread;
 * MainThreadObservers reuses this loop from a posted task.
 */
package cn.zenlanor.android.cloudsdk.com;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of observers, each told of every event once, on the thread that calls notify.
 */
public class Observers<T> {
    /**
     * CopyOnWriteArraySet keeps one copy of each observer, in insertion order, and iterates over a
     * snapshot, so an observer may register or unregister inside onEvent without disturbing the
     * current pass.
     */
    protected final Set<Observer<T>> observers = new CopyOnWriteArraySet<>();

    public void registerObserver(Observer<T> observer) {
        // A null observer is ignored rather than stored.
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    public void notify(T event) {
        for (Observer<T> observer : observers) {
            // An exception from one observer stops the loop and later observers miss this event.
            observer.onEvent(event);
        }
    }
}
