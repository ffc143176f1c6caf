/*
 * Holds one push payload as a map of string key/value pairs, with two string constants naming its
 * push sources.
 */
package cn.zenlanor.android.cloudsdk.push.sdk.msg;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    public static final String PUSHTYPE_MI = "pushtype_mi";
    public static final String PUSHTYPE_HW = "pushtype_hw";

    public PushMessage(){}
    public Map<String,String> dataMap = new HashMap<String, String>();



}
