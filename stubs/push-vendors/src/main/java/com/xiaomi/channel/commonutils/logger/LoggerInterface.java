// Stand-in for the Xiaomi push SDK (stubs/push-vendors): where the SDK writes its own log lines.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
