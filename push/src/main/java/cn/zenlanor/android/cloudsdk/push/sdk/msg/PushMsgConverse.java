/*
 * Converts Xiaomi and Huawei push messages into one PushMessage whose dataMap holds the payload's
 * string pairs, so callers read both sources the same way.
 */
package cn.zenlanor.android.cloudsdk.push.sdk.msg;

import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务消息转化类
 * 将不同推送方的消息转化为统一消息
 */
public class PushMsgConverse {
    public static final String KEY_PUSHTYPE = "pushtype";
    public static final String KEY_DATA = "ipower_custom";

    private static String getJsonString(JSONObject json, String key)
    {
        // An empty string is the failure value, which the Huawei loop treats as "no value".
        String str = "";
        try {
            str = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 将小米message的extra数据转化为统一的PushMessage
     */
    public static PushMessage converseMiPushMsg(MiPushMessage msg)
    {
        PushMessage push = new PushMessage();

        // The empty map made by the constructor is replaced by the map getExtra returns.
        push.dataMap = msg.getExtra();
        return push;
    }

    /**
     * 将华为push的Bundle中"pushMsg"的JSON数组转化为统一的PushMessage，
     * 空值的键被忽略
     */
    public static PushMessage converseHwPushMsg(Bundle msg)
    {
        PushMessage push = new PushMessage();

        String payload = msg.getString("pushMsg");
        // A malformed payload or an element that is not an object throws JSONException; parsing
        // stops and the pairs already read are returned.
        try {
            JSONArray array = new JSONArray(payload);

            for (int i = 0; i < array.length(); i++)
            {
                JSONObject tmp = array.getJSONObject(i);

                Iterator<String> iterator = tmp.keys();
                while(iterator.hasNext())
                {
                    String currentKey = iterator.next();
                    String data = getJsonString(tmp, currentKey);
                    // Skips empty values, including getJsonString's failure result; if several
                    // objects share a key, the later value wins.
                    if (!data.isEmpty())
                    {
                        push.dataMap.put(currentKey,data);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return push;
    }
}
