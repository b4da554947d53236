package com.dm.codelib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtil {

	public static boolean checkApkExist(Context c, String packageName) {
		if (!TextUtil.notNull(packageName)) {
			return false;
		}
		try {
			c.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static Bundle meta(Context c) {
		try {
			return c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 0 when absent
	 */
	public static int getMeTAInt(Context c, String key) {
		Bundle meta = meta(c);
		return meta == null ? 0 : meta.getInt(key);
	}

	/**
	 * "" when absent; a number given as meta-data value comes back as its text
	 */
	public static String getMeTAString(Context c, String key) {
		Bundle meta = meta(c);
		Object value = meta == null ? null : meta.get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * 创建打开cls的桌面快捷方式，extra FRAGMNET_TYPE = type
	 */
	public static void createDeskShortCut(Context c, String name, int iconRes, Class<?> cls, int type) {
		Intent open = new Intent(c, cls);
		open.setAction(Intent.ACTION_MAIN);
		open.putExtra("FRAGMNET_TYPE", type);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(c, iconRes));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
		c.sendBroadcast(shortcut);
	}
}
