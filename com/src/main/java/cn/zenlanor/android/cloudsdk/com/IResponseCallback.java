/*
 * Receives either the parsed reply or a ResponseCode giving why the request failed.
 */
package cn.zenlanor.android.cloudsdk.com;

public interface IResponseCallback<T> {
    void onSuccess(T result);

    void onFailed(ResponseCode code);
}
