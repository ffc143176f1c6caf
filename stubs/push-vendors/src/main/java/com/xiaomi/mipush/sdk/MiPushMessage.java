// Stand-in for the Xiaomi push SDK (stubs/push-vendors): a message with its extra key-value pairs.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
    /**
     * Only extras here; Xiaomi's also has content.
     */
    private Map<String, String> extra = new HashMap<String, String>();

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
