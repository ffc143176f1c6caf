/*
 * Keeps a separate MainThreadObservers set for each key, so an event is posted to the main looper
 * only for observers of its own key.
 */
package cn.zenlanor.android.cloudsdk.com;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Observers registered under a key; an event for a key reaches only that key's observers, on the
 * main looper.
 */
public class MainThreadMapObservers<K, V> {
    /**
     * ConcurrentHashMap lets registration and notify run on different threads, and computeIfAbsent
     * creates each key's set once even under concurrent registration.
     */
    private final Map<K, Observers<V>> observers = new ConcurrentHashMap<>();

    public void registerObserver(K key, Observer<V> observer) {
        observers.computeIfAbsent(key, k -> new MainThreadObservers<>()).registerObserver(observer);
    }

    /**
     * An emptied set stays in the map, so keys are never dropped once registered.
     */
    public void unRegisterObserver(K key, Observer<V> observer) {
        Observers<V> keyObservers = observers.get(key);
        if (keyObservers != null) {
            keyObservers.unRegisterObserver(observer);
        }
    }

    /**
     * An event for a key with no set is dropped, not held for later observers.
     */
    public void notify(K key, V event) {
        Observers<V> keyObservers = observers.get(key);
        if (keyObservers != null) {
            keyObservers.notify(event);
        }
    }
}
