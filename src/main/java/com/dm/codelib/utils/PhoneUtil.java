package com.dm.codelib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class PhoneUtil {

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getMobileManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	/**
	 * "" when there is no phone or the platform refuses
	 */
	public static String getIMEI(Context c) {
		try {
			String imei = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * ANDROID_ID
	 */
	public static String getDeviceId(Context c) {
		String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 由IMEI、ANDROID_ID和机型得出的固定ID
	 */
	public static String getOnlyPhoneId(Context c) {
		return UUID.nameUUIDFromBytes((getIMEI(c) + getDeviceId(c) + getDeviceType()).getBytes()).toString();
	}
}
