/*
 * Full-screen start dialog that shows a local image at once while a background thread fetches ad
 * data. When the data arrives, one entry is chosen and passed through OtherSdk.checkJD; its
 * impression is then recorded and its full picture is downloaded into the remote image view. That
 * view becomes clickable only once the bitmap is set. show() starts a one-shot timer that
 * dismisses the dialog after the configured number of seconds. Tapping the remote image dismisses
 * and forwards the chosen entry to ViewOm.processClick, and tapping the text only dismisses.
 */
package com.dm.llbx.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.codelib.utils.ActivityUtil;
import com.dm.codelib.utils.ImageDownloader;
import com.dm.codelib.utils.LOG;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.other.OtherSdk;
import com.dm.llbx.thread.GetAppStartViewInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class AppStartDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private int time;
	private ImageView img_remote;
	private TextView tv_go;
	private Timer timer;
	AppInfo info_w;
	public AppStartDialog(Context context, int img_id, int time) {
		super(context, App.getIdByName(context, "style", "dm_style_dialog_full"));
		// Time is in seconds; zero or a negative value falls back to 3.
		this.time = time <= 0 ? 3 : time;
		this.context = context;
		View view = LayoutInflater.from(context).inflate(App.getIdByName(context, "layout", "qk_appstart_main"), null);
		img_remote = (ImageView) view.findViewById(App.getIdByName(context, "id", "dm_appstart_main_img_remote"));
		tv_go = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_appstart_main_tv_inter"));
		ImageView img_local = (ImageView) view.findViewById(App.getIdByName(context, "id", "dm_appstart_main_img_local"));
		// An id of 0 means no image was given, so the application's own icon is used instead.
		if(img_id == 0) {
			img_local.setImageResource(context.getApplicationInfo().icon);
		}else {
			img_local.setImageResource(img_id);
		}
		tv_go.setOnClickListener(this);
		
		Map<String, String> maps = App.getUserBaseDeviceInfo(context);
		// Field initializers run right after super(), so handler_info is already set here. The
		// fetch starts before show(), so its result can arrive before or after the dialog becomes
		// visible.
		ThreadPoolUtil.doThread(new GetAppStartViewInfoThread(handler_info, maps, context));
		
		setContentView(view);
	}
	
	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so these
	 * callbacks run on that thread.
	 */
	private Handler handler_info = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String json = (String) msg.obj;
				try {
					JSONArray ja = new JSONArray(json);
					// info_w is the entry that onClick later forwards; the info that checkJD
					// passes to ok() is used only for display and the impression record.
					info_w = ADInfoHelper.getRollShowAppInfo(context, ja, 1);
					OtherSdk.checkJD(context, info_w, new OtherSdk.TaskListener() {
						@Override
						public void ok(AppInfo info) {
							if(info != null && TextUtil.notNull(info.getFullPic())) {
								ADRecord.appShow(getContext(), info.getAppId(), info.getAD_ID()+"", 1);
								ImageDownloader.imageDownload(info.getFullPic(), context, new ImageDownloader.OnImageDownload() {
									@Override
									public void onDownloadSucc(Bitmap bitmap, String c_url) {
										img_remote.setImageBitmap(bitmap);
										// The remote image gets its click listener only after a
										// successful download, so before that a tap on it does
										// nothing.
										img_remote.setOnClickListener(AppStartDialog.this);
										
									}
								}, 800);
								
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					// Cleared so that an entry from an earlier response is not left in place after
					// a parse failure.
					info_w = null;
				}
				break;
			default:
				break;
			}
		};
	};
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {	
			switch (msg.what) {
			case 1:
				// The timer may fire after the user has already dismissed the dialog or after the
				// activity is gone, so both are checked before dismissing.
				if(ActivityUtil.exists(context) && isShowing()) {
					try {
						dismiss();
					}catch (Exception e) {
							LOG.v("AppStartDialog. e = " + e.toString());
					}
					
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	public void show() {
		super.show();
		// This is a daemon timer that fires once after time*1000 ms, e.g. 3 gives 3000, then ends its
		// thread. It is not cancelled on an early dismiss, which the handler check covers.
		timer = new Timer(true);
		final Timer own = timer;
		TimerTask timerTask = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1);
				own.cancel();
			};
		};
	timer.schedule(timerTask, time * 1000);
	}
	
	public void onClick(View v) {
		if(v == img_remote) {
			dismiss();
			ViewOm.processClick(context, info_w, 1, false);
		}else if(v == tv_go) {
			dismiss();
		}
	}
	
}
