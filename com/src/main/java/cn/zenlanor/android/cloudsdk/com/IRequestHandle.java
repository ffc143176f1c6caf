/*
 * Lets a caller start a prepared request and get its outcome through one callback.
 */
package cn.zenlanor.android.cloudsdk.com;

/**
 * A prepared request: nothing is sent before request is called.
 */
public interface IRequestHandle<T> {
    void request(IResponseCallback<T> callback);
}
