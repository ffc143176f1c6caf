/*
 * Each operator returns a new handle whose start calls the source's start with a wrapping
 * callback. request on the outermost handle walks inward to the innermost start, which sends, and
 * the result travels back out through each wrapper. Chain order matters: observeOn moves only the
 * steps chained after it. Nothing is cached, so each request call runs the whole chain and sends
 * again.
 */
package cn.zenlanor.android.cloudsdk.com.handle;

import cn.zenlanor.android.cloudsdk.com.IRequestHandle;
import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;

/**
 * A lazy request chain: each step wraps the one before, and nothing is sent before request.
 */
public abstract class XRequestHandle<T> implements IRequestHandle<T> {

    /**
     * Sends the request and hands its reply, or its failure, to callback.
     */
    protected abstract void start(IResponseCallback<T> callback);

    @Override
    public void request(IResponseCallback<T> callback) {
        start(callback);
    }

    /**
     * Sends the request from scheduler.
     */
    public XRequestHandle<T> requestOn(final Scheduler scheduler) {
        final XRequestHandle<T> source = this;
        return new XRequestHandle<T>() {
            @Override
            protected void start(final IResponseCallback<T> callback) {
                // Moves the source's start, and so everything chained before this point, onto
                // scheduler; requestOn(WORKER) sends from sdk-worker.
                scheduler.execute(() -> source.start(callback));
            }
        };
    }

    /**
     * Runs the steps after this one, and the final callback, on scheduler.
     */
    public XRequestHandle<T> observeOn(final Scheduler scheduler) {
        final XRequestHandle<T> source = this;
        return new XRequestHandle<T>() {
            @Override
            protected void start(final IResponseCallback<T> callback) {
                // Each result is posted as its own task; the source still runs where it was
                // started.
                source.start(new IResponseCallback<T>() {
                    @Override
                    public void onSuccess(final T result) {
                        scheduler.execute(() -> callback.onSuccess(result));
                    }

                    @Override
                    public void onFailed(final ResponseCode code) {
                        scheduler.execute(() -> callback.onFailed(code));
                    }
                });
            }
        };
    }

    /**
     * Lets action see the reply or the failure before it goes on unchanged.
     */
    public XRequestHandle<T> doOnNext(final IResponseCallback<T> action) {
        final XRequestHandle<T> source = this;
        return new XRequestHandle<T>() {
            @Override
            protected void start(final IResponseCallback<T> callback) {
                source.start(new IResponseCallback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        // action runs first, on the same thread; if it throws, callback is not
                        // reached.
                        action.onSuccess(result);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(ResponseCode code) {
                        action.onFailed(code);
                        callback.onFailed(code);
                    }
                });
            }
        };
    }

    /**
     * Converts the reply with func; a failure goes on unchanged.
     */
    public <R> XRequestHandle<R> map(final ConvertFunc<T, R> func) {
        final XRequestHandle<T> source = this;
        return new XRequestHandle<R>() {
            @Override
            protected void start(final IResponseCallback<R> callback) {
                source.start(new IResponseCallback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        // func runs on the thread delivering the result, and an exception from it
                        // propagates to that thread instead of reaching onFailed.
                        callback.onSuccess(func.convert(result));
                    }

                    @Override
                    public void onFailed(ResponseCode code) {
                        callback.onFailed(code);
                    }
                });
            }
        };
    }
}
