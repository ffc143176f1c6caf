/*
 * Single-step conversion of a reply value, used by XRequestHandle.map.
 */
package cn.zenlanor.android.cloudsdk.com.handle;

public interface ConvertFunc<T, R> {
    R convert(T data);
}
