/*
 * Offers map as a static helper; nothing is sent here, and the conversion runs only when the
 * returned handle is requested.
 */
package cn.zenlanor.android.cloudsdk.com;

import cn.zenlanor.android.cloudsdk.com.handle.ConvertFunc;
import cn.zenlanor.android.cloudsdk.com.handle.XRequestHandle;

public class TcpRequestHelper {
    /**
     * The same request, its reply converted by func.
     */
    public static <T, R> XRequestHandle<R> convert(XRequestHandle<T> handle, ConvertFunc<T, R> func) {
        return handle.map(func);
    }
}
