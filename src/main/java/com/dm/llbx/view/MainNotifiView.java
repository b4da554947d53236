/*
 * Builds and posts an ongoing notification with up to two ad entries, whose clicks and close
 * button are sent as PendingIntents to MimService using package-prefixed actions. showView fills
 * the RemoteViews and starts setItemInfo, which chains the first slot's image download, the second
 * slot's text and then goToShowView. Before posting, tryShowView reads a shared record file naming
 * the package that last posted; when AppUtil.checkApkExist reports that another package exists,
 * OmAction.closeOtherMNF is asked to close its notification. doShowView writes this package into
 * the file, posts under MV_ID and records the show, and closeView resets the file to "null" only
 * when it names this package.
 */
package com.dm.llbx.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.dm.codelib.utils.AppUtil;
import com.dm.codelib.utils.FileUtil;
import com.dm.codelib.utils.ImageDownloader;
import com.dm.codelib.utils.LOG;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.common.OmAction;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.info.ConFigFile;
import com.qk.as.MimService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MainNotifiView {

    public static final int ACTION_CLOSEMNF = 2;
    public static final int ACTION_OPENMNF = 1;
    /**
     * A fixed id makes each notify replace the same notification and lets cancel remove it.
     */
    public static final int MV_ID = 420946992;
    private NotificationManager manager;
    private Context context;
    private Notification notification;
    private ArrayList<AppInfo> infos;
    public static final String MainNotifiViewJustClose = "MainNotifiViewJustClose";

    /**
     * Example: package "com.example.app" with index 1 gives "com.example.appMainNotifiViewClick1",
     * so the actions differ per package and per slot.
     */
    public static String getACTION_Click(Context context, int index) {
	return context.getPackageName() + "MainNotifiViewClick" + index;
    }

    public static String getACTION_Close(Context context) {
	return context.getPackageName() + "MainNotifiViewClose";
    }

    public static String getACTION_JustClose(Context context) {
	return context.getPackageName() + MainNotifiViewJustClose;
    }

    public static String getACTION_Any(Context context) {
	return context.getPackageName() + "MainNotifiViewAny";
    }

    public MainNotifiView(Context context) {
	this.context = context;
	manager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
	notification = new Notification();
    }

    public void showView(final ArrayList<AppInfo> infos) {
	LOG.v("showView size = " + infos.size());
	// An empty list returns before infos is stored, so nothing is posted.
	if (infos.size() < 1) {
	    return;
	}
	this.infos = infos;
	RemoteViews mRemoteViews = new RemoteViews(
		context.getPackageName(),
		App.getIdByName(context, "layout", "qk_mainnotifiview"));
	notification.contentView = mRemoteViews;
	int[] rlIds = { App.getIdByName(context, "id", "dm_mnfv_lin_search"),
		App.getIdByName(context, "id", "dm_mnfv_lin_tianqi") };
	// Exactly two slots exist; with a one-entry list the first is shown and wired, and the second
	// is hidden.
	for (int i = 0; i < 2; i++) {
	    if (i < infos.size()) {
		notification.contentView.setViewVisibility(rlIds[i],
			View.VISIBLE);
		Intent intent = new Intent(context, MimService.class);
		intent.setAction(getACTION_Click(context, i));
		intent.putExtra("infoIndex", i);
		// All PendingIntents share request code 0, so only their differing actions keep them
		// apart; FLAG_UPDATE_CURRENT refreshes the "infoIndex" extra on reuse.
		PendingIntent pendingIntent = PendingIntent.getService(context,
			0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView.setOnClickPendingIntent(rlIds[i],
			pendingIntent);
	    } else {
		notification.contentView
			.setViewVisibility(rlIds[i], View.GONE);
	    }
	}
	Intent intent = new Intent(context, MimService.class);
	intent.setAction(getACTION_Close(context));
	PendingIntent pendingIntent = PendingIntent.getService(context, 0,
		intent, PendingIntent.FLAG_UPDATE_CURRENT);
	notification.contentView.setOnClickPendingIntent(
		App.getIdByName(context, "id", "dm_mnfv_lin_close"),
		pendingIntent);
	notification.icon = App.getIdByName(context, "drawable",
		"qk_icon_ntfshow");
	notification.flags = Notification.FLAG_ONGOING_EVENT;
	// Posting is deferred until the chain started here reaches goToShowView.
	setItemInfo(infos, 0);
    }

    /**
     * The steps are chained: slot 0's image download (when it has a picture URL), then slot 1's
     * text, then posting once the last entry is done; a null bitmap still continues.
     */
    private void setItemInfo(final ArrayList<AppInfo> infos, int index) {
	// Running past the end posts at once; e.g. with one entry, slot 0's download callback calls
	// setItemInfo(1), 1 is not below size 1, so goToShowView runs.
	if (index < infos.size()) {
	    AppInfo info = infos.get(index);
	    if (index == 0) {
		if (TextUtil.notNull(info.getAppPicUrl())) {
		    ImageDownloader.imageDownload(info.getAppPicUrl(), context,
			    new ImageDownloader.OnImageDownload() {
				@Override
				public void onDownloadSucc(Bitmap bitmap,
					String c_url) {
				    if (bitmap != null) {
					notification.contentView
						.setImageViewBitmap(App
							.getIdByName(context,
								"id",
								"dm_mnfv_img_search"),
								bitmap);
				    }
				    setItemInfo(infos, 1);
				}
			    }, 400);
		} else {
		    setItemInfo(infos, 1);
		}
	    } else if (index == 1) {
		// The second slot only gets text from getAppMs; no image is loaded for it.
		notification.contentView.setTextViewText(
			App.getIdByName(context, "id", "dm_mnfv_tv_tianqi"),
			info.getAppMs());
		goToShowView();
	    }
	} else {
	    goToShowView();
	}
    }

    private void goToShowView() {
	// From API 14 no contentIntent is set; below it, tapping the notification body sends the "any"
	// action with the first entry as the "info" extra.
	if (Build.VERSION.SDK_INT >= 14) {
	    tryShowView();
	} else {
	    Intent intent = new Intent(context, MimService.class);
	    intent.setAction(getACTION_Any(context));
	    intent.putExtra("info", infos.get(0));
	    PendingIntent pendingIntent = PendingIntent.getService(context, 0,
		    intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    notification.contentIntent = pendingIntent;
	    tryShowView();
	}
    }

    private void tryShowView() {
	// Every branch ends in doShowView; the branches differ only in whether another package's
	// notification is closed first, and an exception here skips posting.
	try {
	    String info = FileUtil.readSDCardFile(ConFigFile
		    .getFile_MainNTFRecord(context));
	    if (TextUtil.notNull(info)) {
		if (info.equals(context.getPackageName())) {
		    doShowView();
		} else {
		    if (AppUtil.checkApkExist(context, info)) {
			LOG.v(context.getPackageName()
				+ " tryShowView other is exist");
			OmAction.closeOtherMNF(context, info);
			doShowView();
		    } else {
			LOG.v(context.getPackageName()
				+ " tryShowView other is not running");
			doShowView();
		    }
		}
	    } else {
		LOG.v(context.getPackageName() + " tryShowView is null");
		doShowView();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void doShowView() {
	try {
	    // The record is written before notify, so any later tryShowView in another package sees
	    // this package as the poster.
	    FileUtil.writeSDCardFile(
		    ConFigFile.getFile_MainNTFRecord(context), context
			    .getPackageName().getBytes("utf-8"), false);
	    manager.notify(MainNotifiView.MV_ID, notification);
	    if (infos != null && infos.size() > 0) {
		ArrayList<ArrayList<AppInfo>> infos_main = new ArrayList<ArrayList<AppInfo>>();
		infos_main.add(infos);
		// The show is recorded as one list nested in an outer list, with position 15.
		ADRecord.appShow(context, infos_main, 15);
	    }
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
    }

    public void closeView() {
	try {
	    String info = FileUtil.readSDCardFile(ConFigFile
		    .getFile_MainNTFRecord(context));
	    // The file is only reset when this package owns it, so another package's record is left in
	    // place; an exception while reading or writing skips the cancel.
	    if (context.getPackageName().equals(info)) {
		FileUtil.writeSDCardFile(
			ConFigFile.getFile_MainNTFRecord(context), "null"
				.getBytes("utf-8"), false);
	    }
	    doCloseView();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Cancels the notification without touching the record file.
     */
    public void doCloseView() {
	manager.cancel(MainNotifiView.MV_ID);
    }
}
