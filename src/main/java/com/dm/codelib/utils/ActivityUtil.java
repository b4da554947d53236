package com.dm.codelib.utils;

import android.app.Activity;
import android.content.Context;

public class ActivityUtil {
	/**
	 * c is an Activity that is not finishing
	 */
	public static boolean exists(Context c) {
		return c instanceof Activity && !((Activity) c).isFinishing();
	}
}
