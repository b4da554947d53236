/*
 * Dialog that stays hidden until its ad image is ready. toshow() starts a fetch through
 * GetCPViewInfoThread, and handler_info picks an entry for position 14, passes it through
 * OtherSdk.checkJD, records the impression and downloads the full picture. Only inside the
 * download callback is show() called, the image given rounded corners and made clickable. The
 * close button dismisses, while tapping the image dismisses and forwards info_w to
 * ViewOm.processClick.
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

import com.dm.codelib.utils.ActivityUtil;
import com.dm.codelib.utils.BitmapUtil;
import com.dm.codelib.utils.ImageDownloader;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.other.OtherSdk;
import com.dm.llbx.thread.GetCPViewInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class CPDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ImageView img_remote;
	private ImageView img_close;
	AppInfo info_w;

	public CPDialog(Context context) {
		super(context, App.getIdByName(context, "style", "dm_style_dialog"));
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				App.getIdByName(context, "layout", "qk_cp_main"), null);
		img_remote = (ImageView) view.findViewById(App.getIdByName(context,
				"id", "dm_cp_main_img_remote"));
		img_close = (ImageView) view.findViewById(App.getIdByName(context,
				"id", "dm_cp_main_img_close"));
		// At construction only the close button reacts to taps; the remote image gets its listener
		// once the picture arrives.
		img_close.setOnClickListener(this);
		
		setContentView(view);
	}

	public void onClick(View v) {
		if (v == img_remote) {
			dismiss();
			ViewOm.processClick(context, info_w, 14, false);
		} else if (v == img_close) {
			dismiss();
		}
	}
	
	private Handler handler_info = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String json = (String) msg.obj;
				try {
					JSONArray ja = new JSONArray(json);
					info_w = ADInfoHelper.getRollShowAppInfo(context, ja, 14);
					OtherSdk.checkJD(context, info_w, new OtherSdk.TaskListener() {
						@Override
						public void ok(AppInfo info) {
							if (info != null && TextUtil.notNull(info.getFullPic())) {
								ADRecord.appShow(getContext(), info.getAppId(),
										info.getAD_ID() + "", 14);
								ImageDownloader.imageDownload(info.getFullPic(),
										context, new ImageDownloader.OnImageDownload() {
											@Override
											public void onDownloadSucc(
													Bitmap bitmap, String c_url) {
												if(bitmap != null && ActivityUtil.exists(context)) {
													// A null bitmap, or an activity that has finished
													// meanwhile, means the dialog never appears, even
													// though the impression was already recorded above.
													show();
													// A corner radius of 10 is applied after show(), so
													// the dialog becomes visible a moment before its
													// image is set.
													bitmap = BitmapUtil.toRoundCorner(bitmap, 10);
													img_remote.setImageBitmap(bitmap);
													img_remote.setOnClickListener(CPDialog.this);
												}
											}
										}, 800);

							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					// Cleared so that no entry from an earlier fetch survives a parse failure.
					info_w = null;
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Each call starts a new fetch; the dialog appears only if the response leads to a successful
	 * image download.
	 */
	public void toshow() {
		Map<String, String> maps = App.getUserBaseDeviceInfo(context);
		ThreadPoolUtil.doThread(new GetCPViewInfoThread(handler_info, maps, context));
		
	}
	
	

}
