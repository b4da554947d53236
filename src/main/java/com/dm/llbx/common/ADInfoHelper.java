/*
 * Turns server JSON entries into AppInfo objects and decides which of them may be shown. canShow
 * filters by the showform value and, for two of its values, by whether the named package is
 * already installed; getAppInfo copies the keys named by the constants into AppInfo setters. The
 * list helpers combine the two and keep array order. getRollShowAppInfo picks one entry per call
 * by rotating a counter stored in shared preferences for each page id.
 */
package com.dm.llbx.common;

import android.content.Context;

import com.dm.codelib.utils.AppUtil;
import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.info.AppInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADInfoHelper {

	/* 返回参数 Start */
	public static final String Key_AppPackageName = "pkgname";
	public static final String Key_CKCallBackUrl = "ckcallBackUrl";
	public static final String Key_Innerlink = "innerlink";
	public static final String Key_IntentInfos = "intentInfos";
	public static final String Key_IsTwoConfigmation = "isTwoConfirmation";
	public static final String Key_LunchActivity = "openactivity";//拉活的名字
	public static final String Key_LunchAction = "openaction";//拉活的协议
	public static final String Key_AppHPicUrl = "hpic";
	public static final String Key_LongMs = "description";//描述、简介
	public static final String Key_AppMs = "slogan";//推荐语
	public static final String Key_Crc32 = "crc32";//文件校验值
	public static final String Key_AppCategory = "category";//分类 
	public static final String Key_DownloadNums = "actioncount";//下载、阅读、点击量 
	public static final String Key_BookState = "bookState";//书籍状态 
	public static final String Key_BookAuthor = "bookAuthor";
	public static final String Key_DLCallBackUrl = "dlcallBackUrl";
	public static final String Key_ProductType = "productType";
	public static final String Key_SerialState = "serialState";//连载状态
	public static final String Key_Photos = "intropic";//简介图片
	public static final String Key_AD_ID = "adId";
	public static final String Key_ShowType = "showType";
	public static final String Key_AppFullPicUrl = "fullpic";
	/* 返回参数 End */


	/* 公共参数 Start */
	public static final String Key_AppId = "appid";
	public static final String Key_AppName = "apkname";//名称
	public static final String Key_AppSize = "size";
	public static final String Key_AppIconUrl = "newicon";//图标
	public static final String Key_AppPicUrl = "basepic";//大图
	public static final String Key_AppDownloadUrl = "apk";//应用下载为apk下载链接，阅读，点击为打开的链接
	public static final String Key_AppDoType = "showform";//展示形式
	/* 公共参数 End */

	public static AppInfo getAppInfo(JSONObject job) {
		// Returns null for a null object and for any entry that lacks appid or apkname, since
		// getString throws on a missing key; a non-numeric adId, innerlink or crc32 also throws,
		// so the whole entry is discarded rather than half filled.
		AppInfo app = null;
		try {
			if(job != null){
				app = new AppInfo();
				app.setAppId(job.getString(Key_AppId));
				app.setAppName(job.getString(Key_AppName));
				// Every other key is optional and leaves its AppInfo field untouched when absent.
				if(job.has(Key_AppSize)){
					app.setAppSize(job.getString(Key_AppSize));
				}
				if(job.has(Key_AppPackageName)){
					app.setAppPackageName(job.getString(Key_AppPackageName));
				}
				if(job.has(Key_LunchActivity)){
					app.setAppLunchActivity(job.getString(Key_LunchActivity));
				}
				if(job.has(Key_LunchAction)){
					app.setAppLunchAction(job.getString(Key_LunchAction));
				}
				if(job.has(Key_AppIconUrl)){
					app.setAppIconUrl(job.getString(Key_AppIconUrl));
				}
				if(job.has(Key_AppPicUrl)){
					app.setAppPicUrl(job.getString(Key_AppPicUrl));
				}
				if(job.has(Key_LongMs)){
					app.setLongMs(job.getString(Key_LongMs));
				}
				if(job.has(Key_AppMs)){
					app.setAppMs(job.getString(Key_AppMs));
				}
				if(job.has(Key_AppCategory)){
					app.setAppCategory(job.getString(Key_AppCategory));
				}
				if(job.has(Key_DownloadNums)){
					app.setDownloadNums(job.getString(Key_DownloadNums));
				}
				if(job.has(Key_BookState)){
					app.setBookState(job.getString(Key_BookState));
				}
				if(job.has(Key_BookAuthor)){
					app.setBookAuthor(job.getString(Key_BookAuthor));
				}
				if(job.has(Key_AppDownloadUrl)){
					app.setAppDownloadUrl(job.getString(Key_AppDownloadUrl));
				}
				if(job.has(Key_AppDoType)){
					app.setAppDoType(job.getString(Key_AppDoType));
				}
				if(job.has(Key_ShowType)){
					app.setShowType(job.getString(Key_ShowType));
				}
				if(job.has(Key_ProductType)){
					app.setProductType(job.getString(Key_ProductType));
				}
				if(job.has(Key_SerialState)){
					app.setSerialState(job.getString(Key_SerialState));
				}
				if(job.has(Key_Photos)){
					app.setPhotos(job.getString(Key_Photos));
				}
				if(job.has(Key_AD_ID)){
					app.setAD_ID(job.getInt(Key_AD_ID));
				}
				if(job.has(Key_Innerlink)){
					app.setInnerlink(job.getInt(Key_Innerlink));
				}
				if(job.has(Key_Crc32)){
					app.setCrc32(job.getLong(Key_Crc32));
				}
				if(job.has(Key_DLCallBackUrl)){
					app.setDlCallBackUrl(job.getString(Key_DLCallBackUrl));
				}
				if(job.has(Key_CKCallBackUrl)){
					app.setCkCallBackUrl(job.getString(Key_CKCallBackUrl));
				}
				if(job.has(Key_IntentInfos)){
					app.setIntentInfos(job.getString(Key_IntentInfos));
				}
				if(job.has(Key_AppFullPicUrl)){
					app.setFullPic(job.getString(Key_AppFullPicUrl));
				}
				if(job.has(Key_AppHPicUrl)){
					app.setHengpic(job.getString(Key_AppHPicUrl));
				}
				
			}
		} catch (Exception e) {
			app = null;
			e.printStackTrace();
		}
		return app;
	}

	public static boolean canShow(Context c,JSONObject job){
		boolean show = false;
		// A missing showform key, or a missing pkgname for types 1 and 104, throws JSONException
		// and ends with false.
		try {
			String appDoType = job.getString(ADInfoHelper.Key_AppDoType);
			if(TextUtil.notNull(appDoType)){
				// Types 1 and 104 are shown only for a non-empty package name that
				// AppUtil.checkApkExist does not report; types 0, 2, 3, 4, 6 and 103 are shown
				// unconditionally; any other value is hidden.
				if(appDoType.equals("1")){
					String pkgname = job.getString(ADInfoHelper.Key_AppPackageName);
					if(TextUtil.notNull(pkgname)){
						if(!AppUtil.checkApkExist(c, pkgname)){
							show = true;
						}
					}
				} else if(appDoType.equals("0")||appDoType.equals("4")||appDoType.equals("2")||appDoType.equals("3")||appDoType.equals("6")||appDoType.equals("103")){
					show = true;
				} else if(appDoType.equals("104")){
					String pkgname = job.getString(ADInfoHelper.Key_AppPackageName);
					if(TextUtil.notNull(pkgname)){
						if(!AppUtil.checkApkExist(c, pkgname)){
							show = true;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return show;
	}

	public static ArrayList<JSONObject> getCanShowJSONObjectArray(Context c,JSONArray ja){
		// Keeps, in array order, only entries that pass canShow and also parse with getAppInfo; a
		// null or empty array gives an empty list, and an element that is not an object is
		// skipped.
		ArrayList<JSONObject> job_list = new ArrayList<JSONObject>();
		if(ja != null && ja.length() > 0){
			for (int i = 0; i < ja.length(); i++) {
				try {
					JSONObject job = ja.getJSONObject(i);
					if(canShow(c, job)){
						AppInfo info = getAppInfo(job);
						if(info != null){
							job_list.add(job);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return job_list;
		}
		return job_list;
	}

	public static JSONObject getCanShowJSONObject(Context c,JSONArray ja){
		// Returns the first entry that passes canShow without checking that it parses, so
		// getCanShowAppInfo returns null when that entry lacks a required key even if a later one
		// is complete, and also when none passes.
		if(ja != null && ja.length() > 0){
			for (int i = 0; i < ja.length(); i++) {
				try {
					JSONObject job = ja.getJSONObject(i);
					if(canShow(c, job)){
						return job;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static AppInfo getCanShowAppInfo(Context c,JSONArray ja){
		JSONObject obj = getCanShowJSONObject(c, ja);
		return getAppInfo(obj);
	}

	public static ArrayList<AppInfo> getCanShowAppInfoArray(Context c, JSONArray ja){
		// The null check keeps the same entries as getCanShowJSONObjectArray, since that method
		// already kept only objects getAppInfo could parse.
		ArrayList<AppInfo> info_list = new ArrayList<AppInfo>();
		ArrayList<JSONObject> job_list = getCanShowJSONObjectArray(c, ja);
		for (JSONObject obj : job_list) {
			AppInfo info = getAppInfo(obj);
			if(info != null){
				info_list.add(info);
			}
		}
		return info_list;
	}
	
	public static ArrayList<AppInfo> getCanShowAppInfoArray(Context c, JSONArray ja,int more){
		ArrayList<AppInfo> info_list = new ArrayList<AppInfo>();
		ArrayList<JSONObject> job_list = getCanShowJSONObjectArray(c, ja);
		// Caps the result at more entries: 5 showable entries with more = 3 give the first 3, and
		// more of 0 or less gives an empty list.
		int forSize = job_list.size();
		if(forSize > more){
			forSize = more;
		}
		for (int i = 0; i < forSize; i++) {
			JSONObject job = job_list.get(i);
			AppInfo info = getAppInfo(job);
			if(info != null){
				info_list.add(info);
			}
		}
		return info_list;
	}
	
	public static AppInfo getRollShowAppInfo(Context c, JSONArray ja,int pageid){
		AppInfo app = null;
		ArrayList<AppInfo> infos = getCanShowAppInfoArray(c, ja);
		if(infos != null && infos.size() > 0){
			// The counter for this page id is read and stored one higher, so successive calls walk
			// the list: with 3 entries and a stored 7, index 7 % 3 = 1 is returned and 8 is saved.
			// An empty list leaves the counter untouched and returns null.
			int i = SharedPreferencesUtil.getInt(c, "RollTime"+ pageid, 0);
			SharedPreferencesUtil.putInt(c, "RollTime" + pageid, i + 1);
			int index = i%infos.size();
			app = infos.get(index);
		}
		return app;
	}
	
}
