package com.dm.llbx.info;

import android.content.Context;

import com.dm.codelib.utils.SharedPreferencesUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Global parameters sent by the server (globalParameter), read back with SDKStringCacheUtil.
 */
public class SDKString {

	public static final String PREFIX = "SDKString_";

	/** Stores each key of the globalParameter object as text. */
	public static void initInfo(String json, Context c) {
		try {
			JSONObject job = new JSONObject(json);
			Iterator<String> keys = job.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				SharedPreferencesUtil.putString(c, PREFIX + key, job.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
