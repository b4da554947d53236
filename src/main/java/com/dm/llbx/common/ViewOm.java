/*
 * Turns a tap on an ad item into an action and labels its button to match. setTextView and
 * setBaseView both send taps to processClick, which records the click with ADRecord before doing
 * anything else. For download items, processClick opens the installed app, or shows TwoDialog to
 * confirm, or installs an apk already saved in the apk folder, or starts a download. Other items
 * open their URL either in the SDK's web view or in an outside viewer. TwoDialog calls
 * processClick again with confirmed set, which skips the dialog step.
 */
package com.dm.llbx.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dm.codelib.download.DownLServiceUtil;
import com.dm.codelib.download.DownloadInfo;
import com.dm.codelib.utils.ActivityUtil;
import com.dm.codelib.utils.AppUtil;
import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.info.ConFigFile;
import com.dm.llbx.view.TwoDialog;

import java.io.File;

/**
 * 广告的点击处理：下载类(showform 1/104)打开、安装或下载应用，其它类打开链接。
 */
public class ViewOm {

	/**
	 * Every tap goes in unconfirmed, so the two-step confirmation can still apply.
	 */
	public static void setBaseView(final Context c, View view, final AppInfo info, final int pageid) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processClick(c, info, pageid, false);
			}
		});
	}

	/**
	 * 按状态显示"打开"/"安装"/"下载"，非下载类显示"查看"。没有该控件时什么也不做。
	 */
	public static void setTextView(Context c, TextView tv, AppInfo info, int pageid) {
		if (tv == null) {
			return;
		}
		// The checks run in the same order as in processClick (installed, then saved apk, then
		// download), so the label always names the action the tap will take.
		if (isDownload(info)) {
			if (AppUtil.checkApkExist(c, info.getAppPackageName())) {
				tv.setText("打开");
			} else if (getApkFile(c, info).exists()) {
				tv.setText("安装");
			} else {
				tv.setText("下载");
			}
		} else {
			tv.setText("查看");
		}
		// Setting the listener here replaces any listener tv already had.
		setBaseView(c, tv, info, pageid);
	}

	/**
	 * @param confirmed 用户已确认下载(TwoDialog 或 HintDialog 的勾选)，不再询问
	 */
	public static void processClick(Context c, AppInfo info, int pageid, boolean confirmed) {
		// A null item returns before the click is recorded, so nothing is counted.
		if (info == null) {
			return;
		}
		ADRecord.appClick(c, info.getAppId(), info.getAD_ID() + "", pageid);
		if (isDownload(info)) {
			String pkg = info.getAppPackageName();
			File apk = getApkFile(c, info);
			// An installed package takes priority over the confirmation dialog and over any saved
			// apk.
			if (AppUtil.checkApkExist(c, pkg)) {
				Intent intent;
				// The launch target is chosen in order: the item's own action, then the named
				// activity inside pkg, then the package manager's default launch intent. If that
				// last one is null, startActivity throws and the error is swallowed there.
				if (TextUtil.notNull(info.getAppLunchAction())) {
					intent = new Intent(info.getAppLunchAction());
				} else if (TextUtil.notNull(info.getAppLunchActivity())) {
					intent = new Intent();
					intent.setComponent(new ComponentName(pkg, info.getAppLunchActivity()));
				} else {
					intent = c.getPackageManager().getLaunchIntentForPackage(pkg);
				}
				startActivity(c, intent);
			} else if (!confirmed && SharedPreferencesUtil.getInt(c, "isTwoConfirm", 0) == 1 && ActivityUtil.exists(c)) {
				new TwoDialog(c, info, pageid).show();
			} else if (apk.exists()) {
				DownLServiceUtil.installApk(c, apk);
			} else {
				// The download also carries the ad id and page id along with the item fields.
				DownloadInfo dInfo = new DownloadInfo();
				dInfo.setId(info.getAppId());
				dInfo.setName(info.getAppName());
				dInfo.setPackageName(pkg);
				dInfo.setUrl(info.getAppDownloadUrl());
				dInfo.setAdid(info.getAD_ID());
				dInfo.setPageid(pageid);
				DownLServiceUtil.startDownload(c, dInfo, ConFigFile.getSD_ApkPath(c));
			}
		} else if (info.getInnerlink() == 1) {
			OmAction.showBaseWebView(c, info.getAppName(), info.getAppDownloadUrl());
		} else {
			startActivity(c, new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAppDownloadUrl())));
		}
	}

	/**
	 * Compares the text form of the type, so a null type counts as not a download.
	 */
	private static boolean isDownload(AppInfo info) {
		return "1".equals(info.getAppDoType()) || "104".equals(info.getAppDoType());
	}

	private static File getApkFile(Context c, AppInfo info) {
		return new File(ConFigFile.getSD_ApkPath(c) + "/" + info.getAppName() + ".apk");
	}

	private static void startActivity(Context c, Intent intent) {
		// 没有可启动的界面(无启动项、无浏览器)时忽略这次点击
		try {
			// NEW_TASK is needed because c may be a service or application context rather than an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
