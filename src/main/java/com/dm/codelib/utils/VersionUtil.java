package com.dm.codelib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionUtil {

	private static PackageInfo info(Context c) {
		try {
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVerName(Context c) {
		PackageInfo info = info(c);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVerCode(Context c) {
		PackageInfo info = info(c);
		return info == null ? 0 : info.versionCode;
	}
}
