/*
 * Posts one ad as a system notification. show() runs GetPushInfoThread on the shared pool, which
 * reads or refreshes the push.info cache and reports back to handler. The handler picks one item
 * with getRollShowAppInfo for page id 9 and passes it through OtherSdk.checkJD. If an item
 * remains, it posts a notification whose tap starts MimService with the click action and the item
 * as the "info" extra. The show is then recorded for the same page id.
 */
package com.dm.llbx.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.other.OtherSdk;
import com.dm.llbx.thread.GetPushInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;
import com.qk.as.MimService;

import java.util.Map;

import org.json.JSONArray;

/**
 * 推送通知：每次轮流取一个推送广告发一条通知，点击交给 MimService 处理。
 */
@SuppressWarnings("deprecation")
public class PushNotifiView {

	/**
	 * Every push uses this one id, so a new push replaces the one already showing.
	 */
	public static final int PUSH_ID = 420946993;
	private Context context;

	public static String getACTION_Click(Context context) {
		// Prefixing the package name keeps the action distinct for each host app.
		return context.getPackageName() + "PushNotifiViewClick";
	}

	public PushNotifiView(Context context) {
		this.context = context;
	}

	public void show() {
		Map<String, String> maps = App.getUserBaseDeviceInfo(context);
		ThreadPoolUtil.doThread(new GetPushInfoThread(handler, maps, context));
	}

	// 主线程的 Looper：MimService 和 BootReceiver 也会调用
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// what -1 means no data came back from the server or the cache, so no notification is
			// shown.
			if (msg.what != 1) {
				return;
			}
			try {
				// Bad JSON or a failing pick lands in the catch below, and nothing is posted.
				AppInfo info_w = ADInfoHelper.getRollShowAppInfo(context, new JSONArray((String) msg.obj), 9);
				OtherSdk.checkJD(context, info_w, new OtherSdk.TaskListener() {
					@Override
					public void ok(AppInfo info) {
						if (info != null) {
							postNotification(info);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void postNotification(AppInfo info) {
		Intent intent = new Intent(context, MimService.class);
		intent.setAction(getACTION_Click(context));
		intent.putExtra("info", info);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the newest
		// item extra each time.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(App.getIdByName(context, "drawable", "qk_icon_ntfshow"))
				.setContentTitle(info.getAppName())
				.setContentText(info.getAppMs())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(PUSH_ID, notification);
		// The show is recorded only after notify, so pushes that are never posted are not counted.
		ADRecord.appShow(context, info.getAppId(), info.getAD_ID() + "", 9);
	}
}
