/*
 * Single-method listener that Observers calls once per event, on the thread its subclass picks.
 */
package cn.zenlanor.android.cloudsdk.com;

public interface Observer<T> {
    void onEvent(T t);
}
