/*
 * Defers Observers.notify to the main looper, one posted task per event, so observers run on the
 * main thread in event order.
 */
package cn.zenlanor.android.cloudsdk.com;

import cn.zenlanor.android.cloudsdk.com.handle.Scheduler;

/**
 * Observers told on the main looper, in the order of the events.
 */
public class MainThreadObservers<T> extends Observers<T> {
    @Override
    public void notify(final T event) {
        // The observer set is read when the task runs, not when notify is called.
        Scheduler.MAIN.execute(() -> MainThreadObservers.super.notify(event));
    }
}
