/*
 * Decides whether a cache file may be used, from its age and the network type reported by
 * NetWorkUtil.
 */
package com.dm.llbx.common;

import android.content.Context;

import com.dm.codelib.utils.NetWorkUtil;
import com.dm.codelib.utils.TextUtil;

import java.io.File;

public class CacheHelper {
	/**
	 * Defaults in milliseconds, 600000 for mobile and 120000 for WIFI, used only when the caller
	 * passes 0 and SDKStringCacheUtil holds no stored value.
	 */
	private final static long CONFIG_CACHE_MOBILE_TIMEOUT = 60 * 1000 * 10;// 10分钟过期
	private final static long CONFIG_CACHE_WIFI_TIMEOUT = 60 * 1000 * 2; //2分钟过期
	/**
	 * 判断当前缓存文件是否可用
	 * 
	 * @param cacheFile  缓存文件
	 * @param c          环境上下文
	 * @param defExpiredTime    WIFI网络时 过期时长 单位毫秒，为0时使用缓存配置
	 * @param mobileNetExpiredTime 判断为移动网络时 过期时长 单位毫秒，为0时使用缓存配置
	 * @return 1 文件可用   2 文件过期或不存在但有网络   -1 文件不存在且无网络
	 */
	public static int caCheAvailability(final File cacheFile,Context c,long defExpiredTime,long mobileNetExpiredTime){
		String netState = NetWorkUtil.getNetWork(c);
		int state = -1;
		if (cacheFile.exists() && cacheFile.isFile()) {
			// 缓存文件存在，判断是否过期
			state = 1;
			// A file written 5 minutes ago is 300000 ms old: over the 120000 WIFI default it gives
			// 2, under the 600000 mobile default it gives 1.
			long lastModify = System.currentTimeMillis()- cacheFile.lastModified();
			// With no network the file counts as usable whatever its age.
			if (TextUtil.notNull(netState)) {
				if (netState.equals("WIFI")) {
					long value = defExpiredTime;
					if(value == 0){
						value = SDKStringCacheUtil.getLong("CONFIG_CACHE_WIFI_TIMEOUT", CONFIG_CACHE_WIFI_TIMEOUT, c);
					}
					if (lastModify > value) {
						// 缓存过期
						state = 2;
					}
				} else {
					// Any network type other than "WIFI" uses the mobile limit.
					long value = mobileNetExpiredTime;
					if(value == 0){
						value = SDKStringCacheUtil.getLong("CONFIG_CACHE_MOBILE_TIMEOUT", CONFIG_CACHE_MOBILE_TIMEOUT, c);
					}
					if (lastModify > value) {
						// 缓存过期
						state = 2;
					}
				}
			}
		} else {
			// 缓存文件不存在
			if (TextUtil.notNull(netState)) {
				state = 2;
			}
		}
		return state;
	}
}
