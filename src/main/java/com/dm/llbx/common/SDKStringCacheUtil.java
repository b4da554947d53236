package com.dm.llbx.common;

import android.content.Context;

import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.llbx.info.SDKString;

public class SDKStringCacheUtil {

	/** The stored global parameter, 0 when absent or not a number. */
	public static int getInt(String key, Context c) {
		return (int) getLong(key, 0, c);
	}

	/** The stored global parameter, def when absent or not a number. */
	public static long getLong(String key, long def, Context c) {
		try {
			return Long.parseLong(SharedPreferencesUtil.getString(c, SDKString.PREFIX + key, ""));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
