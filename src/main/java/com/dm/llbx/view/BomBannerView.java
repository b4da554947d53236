/*
 * Bottom popup banner for a single ad entry. The constructor only builds a full-width, wrap-height
 * view. showView() starts a background fetch, and handler_info parses the JSON array, picks an
 * entry for position 11 and passes it through OtherSdk.checkJD. If the entry is non-null and the
 * activity still exists, it records the impression, shows the popup at the bottom centre, and then
 * fills in the name, the description and, asynchronously, the icon. The download button only
 * dismisses, while tapping the content area dismisses and forwards the entry to
 * ViewOm.processClick.
 */
package com.dm.llbx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.codelib.utils.ActivityUtil;
import com.dm.codelib.utils.ImageDownloader;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.other.OtherSdk;
import com.dm.llbx.thread.GetBomBannerInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;

import java.util.Map;

import org.json.JSONArray;

public class BomBannerView extends PopupWindow {

	private Context context;
	private ImageView icon;
	private TextView name,ms;
	private ImageView download;
	private RelativeLayout conn;

	public BomBannerView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(App.getIdByName(context, "layout", "qk_banner_bom"), null);
		conn=(RelativeLayout) view.findViewById(App.getIdByName(context, "id", "dm_banner_bom_content"));
		icon = (ImageView) view.findViewById(App.getIdByName(context, "id", "dm_banner_bom_img_icon"));
		name = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_banner_bom_txt_name"));
		ms = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_banner_bom_txt_ms"));
		download = (ImageView) view.findViewById(App.getIdByName(context, "id", "dm_banner_bom_txt_download"));
		setContentView(view);
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets a PopupWindow dismiss on outside touches and the back
		// key on older Android versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(App.getIdByName(context, "style", "dm_style_pop_bom"));
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void showView(){
		Map<String, String> maps = App.getUserBaseDeviceInfo(context);
		// Nothing is shown until this request answers with message what 1; calling the constructor
		// alone never displays the popup.
		ThreadPoolUtil.doThread(new GetBomBannerInfoThread(handler_info, maps, context));
	}

	private Handler handler_info = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String json = (String) msg.obj;
				try {
					JSONArray ja = new JSONArray(json);
					AppInfo	info_w = ADInfoHelper.getRollShowAppInfo(context, ja, 11);
					OtherSdk.checkJD(context, info_w, new OtherSdk.TaskListener() {
						@Override
						public void ok(AppInfo info) {
							if(info != null && ActivityUtil.exists(context)) {
								ADRecord.appShow(context,  info.getAppId(), info.getAD_ID()+"", 11);
								// The icon view is used only to supply a window token for the
								// anchor, and the popup appears before the icon image has loaded.
								showAtLocation(icon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								ImageDownloader.imageDownload(info.getAppIconUrl(),
										context, new ImageDownloader.OnImageDownload() {
									@Override
									public void onDownloadSucc(Bitmap bitmap, String c_url) {
										// If the download yields no bitmap, the icon keeps
										// whatever image the layout gave it.
										if(bitmap != null) {
											icon.setImageBitmap(bitmap);
										}

									}
								}, 200);
								name.setText(info.getAppName());
								ms.setText(info.getAppMs());
								// This button closes the banner without forwarding the entry,
								// unlike the content-area listener below.
								download.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dismiss();
									}
								});
								conn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dismiss();
										ViewOm.processClick(context, info, 11, false);
									}
								});
							}
						}
					});
				} catch (Exception e) {
					// This catch covers JSON parsing and anything thrown while the checkJD
					// callback is being set up.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};


}
