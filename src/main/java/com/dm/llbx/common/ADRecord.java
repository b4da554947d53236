package com.dm.llbx.common;

import android.content.Context;

import com.dm.llbx.info.AppInfo;
import com.dm.llbx.thread.RecodeThread;
import com.dm.llbx.thread.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Records sent to the ad server (mobileapi/4): the device maps plus recordType, adAppId (the ad's
 * app id; appId is the host app's), adId and pageId.
 */
public class ADRecord {

	public static void appShow(Context c, String appId, String adId, int pageid) {
		record(c, "show", appId, adId, pageid);
	}

	/** One show record for all items of the groups (null groups skipped), ids joined by ",". */
	public static void appShow(Context c, ArrayList<ArrayList<AppInfo>> groups, int pageid) {
		StringBuilder appIds = new StringBuilder();
		StringBuilder adIds = new StringBuilder();
		for (ArrayList<AppInfo> infos : groups) {
			if (infos != null) {
				for (AppInfo info : infos) {
					appIds.append(appIds.length() > 0 ? "," : "").append(info.getAppId());
					adIds.append(adIds.length() > 0 ? "," : "").append(info.getAD_ID());
				}
			}
		}
		if (appIds.length() > 0) {
			appShow(c, appIds.toString(), adIds.toString(), pageid);
		}
	}

	public static void appClick(Context c, String appId, String adId, int pageid) {
		record(c, "click", appId, adId, pageid);
	}

	public static void appInstall(Context c, int adid, String appid, int pageid) {
		record(c, "install", appid, adid + "", pageid);
	}

	public static void appUninstall(Context c, int adid, String appid, int pageid) {
		record(c, "uninstall", appid, adid + "", pageid);
	}

	private static void record(Context c, String type, String appId, String adId, int pageid) {
		Map<String, String> maps = App.getUserBaseDeviceInfo(c);
		maps.put("recordType", type);
		maps.put("adAppId", appId);
		maps.put("adId", adId);
		maps.put("pageId", pageid + "");
		ThreadPoolUtil.doThread(new RecodeThread(null, maps));
	}
}
