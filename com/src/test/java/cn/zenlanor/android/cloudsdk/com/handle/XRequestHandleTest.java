/*
 * Checks XRequestHandle chaining with a source whose start answers at once. chain builds source,
 * then requestOn(WORKER), doOnNext, map and observeOn(MAIN). request subscribes, then pumps
 * Robolectric's main looper until three events or five seconds have passed, so work posted to the
 * main thread actually runs. Events note which looper each step ran on.
 */
package cn.zenlanor.android.cloudsdk.com.handle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class XRequestHandleTest {
    /**
     * Copy-on-write because steps append from the worker thread while the test thread polls the
     * size.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** A request that answers at once with reply, or fails when reply is null. */
    private XRequestHandle<Integer> source(final Integer reply) {
        return new XRequestHandle<Integer>() {
            @Override
            protected void start(IResponseCallback<Integer> callback) {
                // Recording sent shows when request triggers start.
                events.add("sent");
                if (reply == null) {
                    callback.onFailed(ResponseCode.DISCONNECTED);
                } else {
                    callback.onSuccess(reply);
                }
            }
        };
    }

    private XRequestHandle<String> chain(Integer reply) {
        return source(reply).requestOn(Scheduler.WORKER)
                .doOnNext(new IResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // doOnNext sees the source's value on the worker thread, before map.
                        events.add("next " + result + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker"));
                    }

                    @Override
                    public void onFailed(ResponseCode code) {
                        events.add("next failed " + code);
                    }
                })
                .map(data -> "mapped " + data)
                .observeOn(Scheduler.MAIN);
    }

    private void request(XRequestHandle<String> handle) throws InterruptedException {
        handle.request(new IResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                events.add(result + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker"));
            }

            @Override
            public void onFailed(ResponseCode code) {
                events.add("failed " + code);
            }
        });
        // Polls rather than blocks: idle runs whatever was posted to the main looper, which is
        // where observeOn(MAIN) delivers the final callback.
        long end = System.currentTimeMillis() + 5000;
        while (events.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nothingIsSentBeforeRequestAndStepsRunInOrderOnTheirSchedulers() throws InterruptedException {
        XRequestHandle<String> handle = chain(7);
        // Building the chain alone must not call start.
        assertEquals(List.of(), events);
        request(handle);
        assertEquals(List.of("sent", "next 7 worker", "mapped 7 main"), events);
    }

    @Test
    public void aFailurePassesDoOnNextAndSkipsMap() throws InterruptedException {
        request(chain(null));
        // A failure still reaches doOnNext's onFailed, map is skipped, and the same code arrives
        // at the final callback.
        assertEquals(List.of("sent", "next failed DISCONNECTED", "failed DISCONNECTED"), events);
    }
}
