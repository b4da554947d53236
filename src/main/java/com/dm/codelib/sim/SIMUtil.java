package com.dm.codelib.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMUtil {
	/**
	 * IMSI，无SIM卡或无权限时为""
	 */
	public static String getIMSI2(Context c) {
		try {
			String imsi = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}
}
