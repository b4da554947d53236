/*
 * A bottom popup strip that shows up to two ads, built from layout resources looked up by name.
 * showView runs GetShortBannerInfoThread on the shared pool, using the shortbanner.info cache.
 * handler_info picks at most two showable items, passes them through OtherSdk.checkJDs, fills the
 * rows, records the shows for page id 12, shows the popup, and only then loads the first item's
 * icon. A tap on a row dismisses the popup and hands that item to ViewOm.processClick with the
 * same page id.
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
import android.widget.TextView;

import com.dm.codelib.utils.ActivityUtil;
import com.dm.codelib.utils.ImageDownloader;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.other.OtherSdk;
import com.dm.llbx.thread.GetShortBannerInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * 底部短条广告：两行，各显示一个广告，第一个的图标在左侧。收到广告后才显示。
 */
public class ShortBannerView extends PopupWindow {

	private Context context;
	private ImageView icon;
	private View close;
	/**
	 * Index 0 and 1 match the layout ids ending in _1 and _2.
	 */
	private View[] rows = new View[2];
	private TextView[] names = new TextView[2];
	private TextView[] mss = new TextView[2];

	public ShortBannerView(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(App.getIdByName(context, "layout", "qk_shortbanner_bom"), null);
		icon = (ImageView) view.findViewById(App.getIdByName(context, "id", "dm_shortbanner_bom_img_icon"));
		close = view.findViewById(App.getIdByName(context, "id", "dm_shortbanner_bom_img_close"));
		for (int i = 0; i < 2; i++) {
			rows[i] = view.findViewById(App.getIdByName(context, "id", "dm_shortbanner_bom_content_" + (i + 1)));
			names[i] = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_shortbanner_bom_txt_name_" + (i + 1) + "_name"));
			mss[i] = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_shortbanner_bom_txt_name_" + (i + 1) + "_ms"));
		}
		setContentView(view);
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(App.getIdByName(context, "style", "dm_style_pop_bom"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showView() {
		Map<String, String> maps = App.getUserBaseDeviceInfo(context);
		ThreadPoolUtil.doThread(new GetShortBannerInfoThread(handler_info, maps, context));
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread, so the view must be
	 * created on a thread with a looper, normally the main one where its views may be touched.
	 */
	private Handler handler_info = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != 1) {
				return;
			}
			try {
				// The limit of 2 matches the number of rows.
				ArrayList<AppInfo> list = ADInfoHelper.getCanShowAppInfoArray(context, new JSONArray((String) msg.obj), 2);
				OtherSdk.checkJDs(context, list, new OtherSdk.TasksListener() {
					@Override
					public void ok(ArrayList<AppInfo> infos) {
						// With no items, or when ActivityUtil.exists fails, nothing is shown and
						// no show is recorded.
						if (infos == null || infos.size() < 1 || !ActivityUtil.exists(context)) {
							return;
						}
						for (int i = 0; i < 2; i++) {
							// With one item, row 0 is filled and row 1 is hidden with GONE.
							rows[i].setVisibility(i < infos.size() ? View.VISIBLE : View.GONE);
							if (i < infos.size()) {
								final AppInfo info = infos.get(i);
								names[i].setText(info.getAppName());
								mss[i].setText(info.getAppMs());
								rows[i].setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The popup closes before the click is handled, so a
										// TwoDialog opened by processClick is not left under it.
										dismiss();
										ViewOm.processClick(context, info, 12, false);
									}
								});
							}
						}
						// appShow takes a list of groups; both shown items go in as a single
						// group.
						ArrayList<ArrayList<AppInfo>> groups = new ArrayList<ArrayList<AppInfo>>();
						groups.add(infos);
						ADRecord.appShow(context, groups, 12);
						// icon serves only as a view for the popup to attach to; placement comes
						// from the gravity.
						showAtLocation(icon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						// The icon loads after the popup is up. A null bitmap leaves the layout's
						// default image in place.
						ImageDownloader.imageDownload(infos.get(0).getAppIconUrl(), context, new ImageDownloader.OnImageDownload() {
							@Override
							public void onDownloadSucc(Bitmap bitmap, String c_url) {
								if (bitmap != null) {
									icon.setImageBitmap(bitmap);
								}
							}
						}, 200);
					}
				});
			} catch (Exception e) {
				// 数据有误时不显示
				e.printStackTrace();
			}
		}
	};
}
