/*
 * Reads the string under the "cmdType" or "data" key of a JSON object text; if parsing or the key
 * lookup fails, it prints the stack trace and returns null.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要用于解析Json
 */
public class JsonParser{
	public static String parseCmdType(String json){
		
		try {
			JSONObject jsonobj = new JSONObject(json);
			return jsonobj.getString("cmdType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is reached only after a parse or lookup failure, so callers must null-check the
		// result.
		return null;
	}
	
	public static String getMsgData(String json){
		
		try {
			JSONObject jsonobj = new JSONObject(json);
			return jsonobj.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
