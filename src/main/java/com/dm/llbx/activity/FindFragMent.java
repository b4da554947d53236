/*
 * Builds the find-center screen as a vertical list of rows inside lin_main. onCreateView first
 * inserts the locally configured columns from QKSDK.ColumnInfos_Find, then starts
 * GetFindMainInfoThread on the thread pool with this fragment's handler. When the handler receives
 * message 1 carrying a JSON string, setInfo parses it into per-category AppInfo lists and new-item
 * counts. It then appends the find-list rows and the four category rows, and reports what it
 * showed through ADRecord.appShow. Every inserted row goes at position index_addview, which is
 * then incremented, so rows appear in insertion order.
 */
package com.dm.llbx.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.codelib.utils.ImageDownloader;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.common.OmAction;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.info.ColumnInfo;
import com.dm.llbx.other.OtherSdk;
import com.dm.llbx.sdk.QKSDK;
import com.dm.llbx.thread.GetFindMainInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;
import com.qk.as.DimActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragMent extends Fragment implements View.OnClickListener {
	private LinearLayout lin_main;
	private TextView tv_title;
	private RelativeLayout re_top;
	private ImageView img_back;
	/**
	 * Only message code 1 is handled, and its obj must be the JSON String that setInfo parses;
	 * other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The reply arrives asynchronously, so isAdded guards setInfo, which calls
				// getActivity and getString, against running after the fragment has been detached.
				if (FindFragMent.this != null && FindFragMent.this.isAdded()) {
					setInfo((String) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(App.getIdByName(getActivity(), "layout",
						"qk_findcenter_fragment"), null);
		lin_main = (LinearLayout) view
				.findViewById(App.getIdByName(getActivity(), "id",
						"dm_findcenter_lin_main"));
		img_back = (ImageView) view
				.findViewById(App.getIdByName(getActivity(), "id",
						"dm_findcenter_img_back"));
		tv_title = (TextView) view
				.findViewById(App.getIdByName(getActivity(), "id",
						"dm_findcenter_tv_title"));
		re_top = (RelativeLayout) view
				.findViewById(App.getIdByName(getActivity(), "id",
						"dm_findcenter_re_top"));
		tv_title.setText(getString(App.getIdByName(getActivity(), "string",
				"qk_findcenter_title")));
		img_back.setOnClickListener(this);
		// The view is rebuilt on each onCreateView, so the insertion index restarts at the top of
		// the new lin_main.
		index_addview = 0;
		// Local columns are added synchronously before the network request, so they always sit
		// above the rows that setInfo adds later.
		addLoaclColumn();
		Bundle bundle = getArguments();
		// The top bar with the back button is shown only when the arguments hold the find-center
		// type. With no arguments it keeps its layout visibility.
		if (bundle != null) {
			if (bundle.getInt("type") == EntranceActivityUtil.Fragment_FindCenter) {
				re_top.setVisibility(View.VISIBLE);
			}
		}
		// 加载新数据
		Map<String, String> maps = App.getUserBaseDeviceInfo(getActivity());
		// The device info map is read on this thread and handed to the background task, which
		// reports back through handler.
		ThreadPoolUtil.doThread(new GetFindMainInfoThread(handler, maps,
				getActivity()));
		return view;
	}

	/**
	 * Next child position in lin_main for an inserted row. Rows therefore come before any children
	 * that lin_main already holds from its layout.
	 */
	private int index_addview = 0;

	/**
	 * 创建本地的栏目
	 */
	private void addLoaclColumn() {
		if (QKSDK.ColumnInfos_Find != null
				&& QKSDK.ColumnInfos_Find.size() > 0) {
			for (int i = 0; i < QKSDK.ColumnInfos_Find.size(); i++) {
				final ColumnInfo info = QKSDK.ColumnInfos_Find.get(i);
				View view = LayoutInflater.from(getActivity()).inflate(
						App.getIdByName(getActivity(), "layout",
								"qk_findcenter_fragment_item_js"),
						null);
				// A column gets a row only if it has a nonzero icon id, a title and a click
				// listener. Otherwise the inflated view is dropped and the index does not move.
				if (info.getIconid() != 0 && TextUtil.notNull(info.getTitle())
						&& info.getColumnOnclickListener() != null) {
					ImageView icon = (ImageView) view.findViewById(App
							.getIdByName(getActivity(), "id",
									"dm_findcenter_item_img_icon"));
					TextView title = (TextView) view.findViewById(App
							.getIdByName(getActivity(), "id",
									"dm_findcenter_item_tv_title"));
					LinearLayout lin = (LinearLayout) view.findViewById(App
							.getIdByName(getActivity(), "id",
									"dm_findcenter_item_lin_main"));
					icon.setImageResource(info.getIconid());
					title.setText(info.getTitle());
					lin.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							info.getColumnOnclickListener().onclick(v,
									getActivity());
						}
					});
					// For example, with three valid columns the rows land at positions 0, 1 and 2,
					// and index_addview ends at 3.
					lin_main.addView(view, index_addview);
					index_addview++;
				}
			}
		}
	}

	/**
	 * 设置样式为一二级界面的view
	 * 
	 * @param infos
	 * @param name
	 * @param iconid
	 */
	private void setOneClassView(int nums, final ArrayList<AppInfo> infos,
			String name, int iconid, final int classIndex) {
		// A count of -1 suppresses the whole category: no row is inflated and index_addview is
		// unchanged.
		if (nums == -1) {
			return;
		}
		View view = LayoutInflater.from(getActivity()).inflate(
				App.getIdByName(getActivity(), "layout",
						"qk_findcenter_fragment_item_class"), null);
		final TextView tv_more = (TextView) view.findViewById(App.getIdByName(
				getActivity(), "id", "dm_find_shop_tv_more"));
		final TextView tv_line_one = (TextView) view.findViewById(App
				.getIdByName(getActivity(), "id",
						"dm_find_shop_tv_line_one"));
		final TextView tv_line_two = (TextView) view.findViewById(App
				.getIdByName(getActivity(), "id",
						"dm_find_shop_tv_line_two"));
		final RelativeLayout re_one = (RelativeLayout) view.findViewById(App
				.getIdByName(getActivity(), "id",
						"dm_find_shop_re_one"));
		final RelativeLayout re_two = (RelativeLayout) view.findViewById(App
				.getIdByName(getActivity(), "id",
						"dm_find_shop_re_two"));
		// The count is shown as a badge only when nonzero. For example, nums 5 shows "5", and 0
		// hides the badge.
		if (nums == 0) {
			tv_more.setVisibility(View.GONE);
		} else {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(nums + "");
		}
		LinearLayout lin = (LinearLayout) view.findViewById(App.getIdByName(
				getActivity(), "id", "dm_findcenter_lin_shop"));
		lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// classIndex must match the order used in setInfo: 0 game, 1 app, 2 read, 3 shop. Any
				// other value makes the row do nothing on click.
				switch (classIndex) {
				case 0:
					OmAction.showGameCenter(getActivity());
					break;
				case 1:
					OmAction.showAppCenter(getActivity());
					break;
				case 2:
					OmAction.showReadCenter(getActivity());
					break;
				case 3:
					OmAction.showShopCenter(getActivity());
					break;

				default:
					break;
				}
			}
		});
		ImageView img_icon = (ImageView) view.findViewById(App.getIdByName(
				getActivity(), "id", "dm_findcenter_img_classicon"));
		TextView tv_name = (TextView) view.findViewById(App.getIdByName(
				getActivity(), "id", "dm_findcenter_tv_classname"));
		if (iconid != 0) {
			img_icon.setImageResource(iconid);
		}
		if (TextUtil.notNull(name)) {
			tv_name.setText(name);
		}
		if (infos != null && infos.size() > 0) {
			final TextView tv_name_one = (TextView) view.findViewById(App
					.getIdByName(getActivity(), "id",
							"dm_find_shop_tv_name_one"));
			final TextView tv_name_two = (TextView) view.findViewById(App
					.getIdByName(getActivity(), "id",
							"dm_find_shop_tv_name_two"));
			final TextView tv_size_one = (TextView) view.findViewById(App
					.getIdByName(getActivity(), "id",
							"dm_find_shop_tv_size_one"));
			final TextView tv_size_two = (TextView) view.findViewById(App
					.getIdByName(getActivity(), "id",
							"dm_find_shop_tv_size_two"));
			final TextView tv_ms_one = (TextView) view.findViewById(App.getIdByName(
					getActivity(), "id", "dm_find_shop_tv_ms_one"));
			final TextView tv_ms_two = (TextView) view.findViewById(App.getIdByName(
					getActivity(), "id", "dm_find_shop_tv_ms_two"));
			final ImageView img_icon_one = (ImageView) view.findViewById(App
					.getIdByName(getActivity(), "id",
							"dm_find_shop_img_icon_one"));
			final ImageView img_icon_two = (ImageView) view.findViewById(App
					.getIdByName(getActivity(), "id",
							"dm_find_shop_img_icon_two"));
			// At most two apps are shown. A single app fills slot one and leaves slot two as the
			// layout sets it, while extra entries beyond the second are ignored.
			if (infos.size() == 1) {
				AppInfo info = infos.get(0);
				OtherSdk.checkJD(getActivity(), info,
						new OtherSdk.TaskListener() {

							@Override
							public void ok(final AppInfo info) {
								// The slot becomes visible only when checkJD hands back a non-null
								// AppInfo. The slot is filled from that returned object, which may
								// differ from the one passed in.
								if (info != null) {
									re_one.setVisibility(View.VISIBLE);
									tv_line_one.setVisibility(View.VISIBLE);
									setOneView(info, img_icon_one, tv_name_one,
											tv_size_one, tv_ms_one);
									ViewOm.setBaseView(getActivity(), re_one,
											info,2);
								}
							}
						});
			} else {
				AppInfo info = infos.get(0);
				OtherSdk.checkJD(getActivity(), info,
						new OtherSdk.TaskListener() {

							@Override
							public void ok(final AppInfo info) {
								if (info != null) {
									re_one.setVisibility(View.VISIBLE);
									tv_line_one.setVisibility(View.VISIBLE);
									setOneView(info, img_icon_one, tv_name_one,
											tv_size_one, tv_ms_one);
									ViewOm.setBaseView(getActivity(), re_one,
											info,2);
								}
							}
						});

				AppInfo info_two = infos.get(1);
				OtherSdk.checkJD(getActivity(),
						info_two, new OtherSdk.TaskListener() {

							@Override
							public void ok(final AppInfo info) {
								if (info != null) {
									re_two.setVisibility(View.VISIBLE);
									tv_line_two.setVisibility(View.VISIBLE);
									setOneView(info, img_icon_two, tv_name_two,
											tv_size_two, tv_ms_two);
									ViewOm.setBaseView(getActivity(), re_two,
											info,2);
								}
							}
						});
			}
		} else {
			// With no apps, both slots and their divider lines are hidden, so only the header row
			// shows.
			tv_line_one.setVisibility(View.GONE);
			tv_line_two.setVisibility(View.GONE);
			re_one.setVisibility(View.GONE);
			re_two.setVisibility(View.GONE);
		}
		// The row is inserted immediately, even though its slots may be filled later by the
		// checkJD callbacks.
		lin_main.addView(view, index_addview);
		index_addview++;
	}

	/**
	 * 设置一级界面中单个app的信息
	 * 
	 * @param info
	 * @param tv_name
	 * @param tv_ms
	 */
	private void setOneView(AppInfo info, final ImageView icon,
			TextView tv_name, TextView size, TextView tv_ms) {
		tv_name.setText(info.getAppName());
		// The size line joins category and size. For example, category "Puzzle" with size "12"
		// gives "Puzzle·12MB", size alone gives "12MB", and with neither the view is hidden.
		if (TextUtil.notNull(info.getAppCategory())
				&& TextUtil.notNull(info.getAppSize())) {
			size.setText(info.getAppCategory() + "\u00b7" + info.getAppSize() + "MB");
		} else if (TextUtil.notNull(info.getAppCategory())) {
			size.setText(info.getAppCategory());
		} else if (TextUtil.notNull(info.getAppSize())) {
			size.setText(info.getAppSize() + "MB");
		} else {
			size.setVisibility(View.GONE);
		}
		tv_ms.setText(info.getAppMs());
		// The icon is loaded asynchronously and replaced only on a non-null bitmap, so a failed
		// download leaves the layout's default image.
		ImageDownloader.imageDownload(info.getAppIconUrl(), this.getActivity(),
				new ImageDownloader.OnImageDownload() {

					@Override
					public void onDownloadSucc(Bitmap imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							icon.setImageBitmap(imageDrawable);
						}
					}
				}, 200);
	}

	/**
	 * 0=游戏,1=应用,2=阅读,3=电商
	 * 
	 * @param json
	 */
	private void setInfo(String json) {
		int game_newnums = 0;
		int app_newnums = 0;
		int read_newnums = 0;
		int shop_newnums = 0;
		ArrayList<AppInfo> infos_game = null;
		ArrayList<AppInfo> infos_app = null;
		ArrayList<AppInfo> infos_read = null;
		ArrayList<AppInfo> infos_shop = null;
		ArrayList<AppInfo> infos_list = null;

		// Each key is optional. A missing list stays null and a missing count stays 0, which
		// setOneClassView treats as an empty slot area with no badge.
		if (TextUtil.notNull(json)) {
			try {
				JSONObject job_main = new JSONObject(json);
				if (job_main.has("gameMateriainfo")) {
					JSONArray ja = job_main.getJSONArray("gameMateriainfo");
					infos_game = ADInfoHelper.getCanShowAppInfoArray(
							getActivity(), ja, 2);
				}
				if (job_main.has("applicationMateriainfo")) {
					JSONArray ja = job_main
							.getJSONArray("applicationMateriainfo");
					infos_app = ADInfoHelper.getCanShowAppInfoArray(
							getActivity(), ja, 2);
				}

				if (job_main.has("readMateriainfo")) {
					JSONArray ja = job_main.getJSONArray("readMateriainfo");
					infos_read = ADInfoHelper.getCanShowAppInfoArray(
							getActivity(), ja, 2);
				}

				if (job_main.has("shopMateriainfo")) {
					JSONArray ja = job_main.getJSONArray("shopMateriainfo");
					infos_shop = ADInfoHelper.getCanShowAppInfoArray(
							getActivity(), ja, 2);
				}

				if (job_main.has("findInfos")) {
					JSONArray ja = job_main.getJSONArray("findInfos");
					// Unlike the four category arrays, the find list is read without the extra
					// argument 2.
					infos_list = ADInfoHelper.getCanShowAppInfoArray(
							getActivity(), ja);
				}

				// A server-sent -1 here hides the whole category row in setOneClassView.
				if (job_main.has("gamenumber")) {
					game_newnums = job_main.getInt("gamenumber");
				}
				if (job_main.has("applicationnumber")) {
					app_newnums = job_main.getInt("applicationnumber");
				}
				if (job_main.has("readnumber")) {
					read_newnums = job_main.getInt("readnumber");
				}
				if (job_main.has("dsnumber")) {
					shop_newnums = job_main.getInt("dsnumber");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 设置发现列表的view
		setFindListView(infos_list);

		// The find list was inserted just above, so it appears before the categories. The loop
		// index doubles as classIndex, fixing the order game, app, read, shop that the click
		// switch in setOneClassView relies on.
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				setOneClassView(
						game_newnums,
						infos_game,
						getString(App.getIdByName(getActivity(), "string",
								"qk_gamecenter_title")),
						App.getIdByName(getActivity(), "drawable",
								"qk_icon_find_gamecenter"), i);
			} else if (i == 1) {
				setOneClassView(
						app_newnums,
						infos_app,
						getString(App.getIdByName(getActivity(), "string",
								"qk_appcenter_title")),
						App.getIdByName(getActivity(), "drawable",
								"qk_icon_find_appcenter"), i);
			} else if (i == 2) {
				setOneClassView(
						read_newnums,
						infos_read,
						getString(App.getIdByName(getActivity(), "string",
								"qk_readcenter_title")),
						App.getIdByName(getActivity(), "drawable",
								"qk_icon_find_readcenter"), i);
			} else if (i == 3) {
				setOneClassView(
						shop_newnums,
						infos_shop,
						getString(App.getIdByName(getActivity(), "string",
								"qk_shopcenter_title")),
						App.getIdByName(getActivity(), "drawable",
								"qk_icon_find_shop"), i);
			}
		}

		// The five lists are passed in a fixed order (game, app, read, shop, find list), and any
		// of them may be null when its key was missing or parsing failed.
		ArrayList<ArrayList<AppInfo>> infos_main = new ArrayList<ArrayList<AppInfo>>();
		infos_main.add(infos_game);
		infos_main.add(infos_app);
		infos_main.add(infos_read);
		infos_main.add(infos_shop);
		infos_main.add(infos_list);
		ADRecord.appShow(getActivity(), infos_main,2);
	}

	private void setFindListView(ArrayList<AppInfo> infos_list) {
		// Each entry gets its own row in lin_main, placed after the local columns and before the
		// category rows.
		if (infos_list != null && infos_list.size() > 0) {
			for (int i = 0; i < infos_list.size(); i++) {
				final AppInfo info = infos_list.get(i);
				final View view = LayoutInflater
						.from(getActivity())
						.inflate(
								App.getIdByName(getActivity(), "layout",
										"qk_findcenter_fragment_item_js"),
								null);
				// The row starts hidden but is inserted right away, which reserves its position.
				// It becomes visible only if checkJD returns a non-null AppInfo.
				view.setVisibility(View.GONE);
				final ImageView icon = (ImageView) view.findViewById(App
						.getIdByName(getActivity(), "id",
								"dm_findcenter_item_img_icon"));
				final ImageView icon_more = (ImageView) view.findViewById(App
						.getIdByName(getActivity(), "id",
								"dm_findcenter_item_img_more"));
				final TextView title = (TextView) view.findViewById(App
						.getIdByName(getActivity(), "id",
								"dm_findcenter_item_tv_title"));
				final LinearLayout lin = (LinearLayout) view.findViewById(App
						.getIdByName(getActivity(), "id",
								"dm_findcenter_item_lin_main"));
				// All filling happens inside the callback and uses the AppInfo it returns, which
				// shadows the loop's info.
				OtherSdk.checkJD(
						this.getActivity(), info, new OtherSdk.TaskListener() {

							@Override
							public void ok(final AppInfo info) {
								if (info != null) {
									view.setVisibility(View.VISIBLE);
									ImageDownloader.imageDownload(
											info.getAppPicUrl(),
											FindFragMent.this.getActivity(),
											new ImageDownloader.OnImageDownload() {

												@Override
												public void onDownloadSucc(Bitmap imageDrawable, String imageUrl) {
													if (imageDrawable != null) {
														icon.setImageBitmap(imageDrawable);
													}
												}
											}, 200);
									// Show type "2" also loads the photos URL into the second
									// image. Otherwise that image keeps its layout state.
									if (info.getShowType().equals("2")) {
										ImageDownloader.imageDownload(
												info.getPhotos(),
												FindFragMent.this.getActivity(),
												new ImageDownloader.OnImageDownload() {

													@Override
													public void onDownloadSucc(
															Bitmap imageDrawable,
															String imageUrl) {
														if (imageDrawable != null) {
															icon_more
																	.setImageBitmap(imageDrawable);
														}
													}
												}, 200);
									}
									title.setText(info.getAppMs());
									// The click and display behaviour of the row is delegated to
									// ViewOm with the same mode 2 used for the category slots.
									ViewOm.setBaseView(getActivity(),lin,info,2);
								}
							}
						});

				lin_main.addView(view, index_addview);
				index_addview++;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The back button works only when the host is a DimActivity, and then it asks that
		// activity to go back a fragment. Under any other host the click does nothing.
		if (getActivity() instanceof DimActivity) {
			((DimActivity) getActivity()).backFragment();
		}
	}
}
