/*
 * Shared helpers: resource lookup by name, the device and app fields sent with server requests,
 * and the app id and channel, each of which prefers a value saved in shared preferences and
 * otherwise falls back to AppUtil.getMeTAInt or getMeTAString.
 */
package com.dm.llbx.common;

import android.content.Context;

import com.dm.codelib.sim.SIMUtil;
import com.dm.codelib.utils.AppUtil;
import com.dm.codelib.utils.MyHashMap;
import com.dm.codelib.utils.NetWorkUtil;
import com.dm.codelib.utils.PhoneUtil;
import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.codelib.utils.TextUtil;
import com.dm.codelib.utils.VersionUtil;

import java.util.Map;

public class App {
	/**
	 * 根据资源类型和名称，获取真实的资源ID
	 * @param name
	 * @return
	 */
	public static int getIdByName(Context context,String className, String name) {
		// getIdentifier returns 0 when no resource of that type and name exists in this package.
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
	
	public static Map<String, String> getUserBaseDeviceInfo(Context c){
		// A new map is built on each call, so callers such as ReadCenterFragment.getMaps can add
		// their own keys; appId and appVersionCode become strings by concatenation.
		MyHashMap<String, String> maps = new MyHashMap<String, String>();
		maps.put("osVersion", PhoneUtil.getAndroidVersion());
		maps.put("imei", PhoneUtil.getIMEI(c));
		maps.put("deviceNo", PhoneUtil.getOnlyPhoneId(c));
		maps.put("androidId", PhoneUtil.getDeviceId(c));
		maps.put("deviceManufacturer", PhoneUtil.getMobileManufacturer());
		maps.put("deviceType", PhoneUtil.getDeviceType());
		maps.put("netConnectionType", NetWorkUtil.getNetWork(c));
		maps.put("imsi", SIMUtil.getIMSI2(c));
		maps.put("packageName", c.getPackageName());
		maps.put("channelId", getAppChannel(c));
		maps.put("appId", getAppID(c)+"");
		maps.put("appVersionName", VersionUtil.getVerName(c));
		maps.put("appVersionCode", VersionUtil.getVerCode(c)+"");
		maps.put("ourVersion", "V2.02");
		return maps;
	}
	
	public static int getAppID(final Context context){
		int appid = SharedPreferencesUtil.getInt(context, "appID", 0);
		// A stored 0 counts as unset, so "QKJG_APPID" is used until a non-zero id has been saved
		// under "appID".
		if(appid == 0)
		{
			appid = AppUtil.getMeTAInt(context,"QKJG_APPID");
		}
		return appid;
	}
	
	public static String getAppChannel(Context context){
		String channel = SharedPreferencesUtil.getString(context, "ChannelName", "");
		// An empty saved channel falls back the same way, to "QKJG_CHANNELID".
		if(!TextUtil.notNull(channel)){
			channel = AppUtil.getMeTAString(context, "QKJG_CHANNELID");
		}
		return channel;
	}
}
