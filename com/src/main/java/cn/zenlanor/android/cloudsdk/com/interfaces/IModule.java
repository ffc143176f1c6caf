/*
 * Lifecycle of one SDK part: init gives it the context and the shared connection wrapper, and
 * destroy ends it.
 */
package cn.zenlanor.android.cloudsdk.com.interfaces;

import android.content.Context;

import cn.zenlanor.android.cloudsdk.com.conn.lib.IServiceWrapper;

/**
 * A part of an SDK, started by the SDK's init with the shared connection.
 */
public interface IModule {
    void init(Context context, IServiceWrapper service);

    void destroy();
}
