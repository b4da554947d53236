package com.dm.llbx.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dm.llbx.activity.EntranceActivityUtil;
import com.dm.llbx.view.MainNotifiView;
import com.qk.as.DimActivity;
import com.qk.as.MimService;

/**
 * Opens the SDK's pages in DimActivity and starts the resident service.
 */
public class OmAction {

	public static void showFindCenter(Context c) {
		c.startActivity(getPageIntent(c, EntranceActivityUtil.Fragment_FindCenter));
	}

	public static void showAppCenter(Context c) {
		c.startActivity(getPageIntent(c, EntranceActivityUtil.Fragment_AppCenter));
	}

	public static void showGameCenter(Context c) {
		c.startActivity(getPageIntent(c, EntranceActivityUtil.Fragment_GameCenter));
	}

	public static void showReadCenter(Context c) {
		c.startActivity(getPageIntent(c, EntranceActivityUtil.Fragment_ReadCenter));
	}

	public static void showShopCenter(Context c) {
		c.startActivity(getPageIntent(c, EntranceActivityUtil.Fragment_ShopCenter));
	}

	public static void showEndView(Context c, int iconid, String title, String con, int type) {
		Intent intent = getPageIntent(c, EntranceActivityUtil.Fragment_EndView);
		intent.putExtra("type", type);
		intent.putExtra("iconid", iconid);
		intent.putExtra("title", title);
		intent.putExtra("con", con);
		c.startActivity(intent);
	}

	public static void showBaseWebView(Context c, String title, String url) {
		Intent intent = getPageIntent(c, EntranceActivityUtil.Fragment_BaseWebView);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		c.startActivity(intent);
	}

	/**
	 * DimActivity intent for a page type; a new task when c is not an Activity.
	 */
	private static Intent getPageIntent(Context c, int fragmentType) {
		Intent intent = new Intent(c, DimActivity.class);
		intent.putExtra(EntranceActivityUtil.FragmnetType, fragmentType);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	public static void initResidentService(Context c) {
		c.startService(new Intent(c, MimService.class));
	}

	public static void checkResidentService(Context c) {
		c.startService(new Intent(c, MimService.class));
	}

	/**
	 * Asks the app pkg to remove its permanent notification.
	 */
	public static void closeOtherMNF(Context c, String pkg) {
		Intent intent = new Intent(pkg + MainNotifiView.MainNotifiViewJustClose);
		intent.setComponent(new ComponentName(pkg, "com.qk.as.MimService"));
		c.startService(intent);
	}
}
