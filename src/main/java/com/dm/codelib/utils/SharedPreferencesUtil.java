package com.dm.codelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	private static SharedPreferences sp(Context c) {
		return c.getSharedPreferences("qk_sdk_prefs", Context.MODE_PRIVATE);
	}

	public static int getInt(Context c, String key, int def) {
		return sp(c).getInt(key, def);
	}

	public static void putInt(Context c, String key, int value) {
		sp(c).edit().putInt(key, value).commit();
	}

	public static String getString(Context c, String key, String def) {
		return sp(c).getString(key, def);
	}

	public static void putString(Context c, String key, String value) {
		sp(c).edit().putString(key, value).commit();
	}

	public static void putLong(Context c, String key, long value) {
		sp(c).edit().putLong(key, value).commit();
	}
}
