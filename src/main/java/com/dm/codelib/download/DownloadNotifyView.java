package com.dm.codelib.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dm.llbx.common.App;

/**
 * 下载进度通知（布局 qk_download_notify），通知ID为应用ID
 */
public class DownloadNotifyView {

	private Context context;
	private NotificationManager manager;
	private Notification notification;

	public DownloadNotifyView(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = App.getIdByName(context, "drawable", "qk_icon_ntfshow");
		notification.flags = Notification.FLAG_ONGOING_EVENT;
	}

	/**
	 * 显示或更新进度；done 为完成后点击通知打开的 intent（如安装），下载中为 null
	 * @param speed 字节/秒
	 */
	public void showDownloadView(int id, String name, long progress, long total, long speed, Intent done) {
		RemoteViews views = new RemoteViews(context.getPackageName(), App.getIdByName(context, "layout", "qk_download_notify"));
		int percent = total > 0 ? (int) (progress * 100 / total) : 0;
		views.setProgressBar(id("dm_downloadntview_progressBar"), 100, percent, total <= 0);
		views.setTextViewText(id("dm_downloadntview_filesize"), mb(progress) + "/" + mb(total));
		views.setTextViewText(id("dm_downloadntview_networksd"), done == null ? speed / 1024 + "KB/s" : "下载完成");
		views.setTextViewText(id("dm_downloadntview_filename"), name);
		views.setTextViewText(id("dm_downloadntview_precent"), percent + "%");
		notification.contentView = views;
		if (done != null) {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = PendingIntent.getActivity(context, id, done, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		manager.notify(id, notification);
	}

	public void closeDownloadView(int id) {
		manager.cancel(id);
	}

	private int id(String name) {
		return App.getIdByName(context, "id", name);
	}

	private static String mb(long bytes) {
		return String.format("%.2fM", bytes / 1048576f);
	}
}
