package com.dm.codelib.utils;

import android.util.Log;

public class LOG {
	public static boolean CANPRINT = false;

	public static void v(String msg) {
		if (CANPRINT) {
			Log.v("QKSDK", msg);
		}
	}
}
