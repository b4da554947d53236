package com.dm.llbx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.codelib.download.DownLServiceUtil;
import com.dm.codelib.utils.ImageDownloader;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.other.OtherSdk;
import com.dm.llbx.thread.GetAppCenterInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;
import com.qk.as.DimActivity;
import com.qk.as.MyListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用中心: lists the server's apps ({"list":[...]}) with their download buttons. GameCenterFragment
 * changes only the title, the request and the pageid.
 */
public class AppCenterFragment extends Fragment implements View.OnClickListener {
	private MyListView mListView;
	private ArrayList<AppInfo> infos_list = new ArrayList<AppInfo>();
	private MainListAdapter mAdapter;

	/** 下载完成或应用安装后刷新按钮文字 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			mAdapter.notifyDataSetChanged();
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isAdded()) {
				return;
			}
			if (msg.what == 1 && TextUtil.notNull((String) msg.obj)) {
				try {
					JSONObject job_main = new JSONObject((String) msg.obj);
					if (job_main.has("list")) {
						ArrayList<AppInfo> list = ADInfoHelper.getCanShowAppInfoArray(getActivity(), job_main.getJSONArray("list"));
						OtherSdk.checkJDs(getActivity(), list, new OtherSdk.TasksListener() {
							@Override
							public void ok(ArrayList<AppInfo> infos) {
								if (infos != null && infos.size() > 0) {
									infos_list = infos;
									mAdapter.notifyDataSetChanged();
									ArrayList<ArrayList<AppInfo>> groups = new ArrayList<ArrayList<AppInfo>>();
									groups.add(infos);
									ADRecord.appShow(getActivity(), groups, getPageId());
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -1) {
				Toast.makeText(getActivity(), "网络异常!", Toast.LENGTH_LONG).show();
			}
		}
	};

	protected String getTitleName() {
		return "qk_appcenter_title";
	}

	protected int getPageId() {
		return 4;
	}

	protected Runnable getInfoThread(Handler handler, Map<String, String> maps) {
		return new GetAppCenterInfoThread(handler, maps, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(App.getIdByName(getActivity(), "layout", "qk_appcenter_main"), null);
		ImageView img_back = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_appcenter_img_back"));
		TextView tv_title = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_appcenter_tv_title"));
		tv_title.setText(getString(App.getIdByName(getActivity(), "string", getTitleName())));
		img_back.setOnClickListener(this);
		mListView = (MyListView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_appcenter_listview"));
		mListView.setDividerHeight(0);
		mAdapter = new MainListAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		IntentFilter intentFilterSec = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		intentFilterSec.addDataScheme("package");
		getActivity().registerReceiver(refreshReceiver, new IntentFilter(DownLServiceUtil.getBROADCAST_DOWNLOAD_OK(getActivity())));
		getActivity().registerReceiver(refreshReceiver, intentFilterSec);

		ThreadPoolUtil.doThread(getInfoThread(handler, App.getUserBaseDeviceInfo(getActivity())));
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}

	class MainListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		public MainListAdapter(Context c) {
			layoutInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return infos_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			AppInfo info = infos_list.get(position);
			ViewHolder holder;
			if (view == null) {
				view = layoutInflater.inflate(App.getIdByName(getActivity(), "layout", "qk_applist"), null);
				holder = new ViewHolder();
				holder.content = view.findViewById(App.getIdByName(getActivity(), "id", "dm_applist_content"));
				holder.download = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_applist_txt_download"));
				holder.icon = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_applist_img_icon"));
				holder.name = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_applist_txt_name"));
				holder.size = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_applist_txt_size"));
				holder.ms = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_applist_txt_ms"));
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			ViewOm.setTextView(getActivity(), holder.download, info, getPageId());
			ViewOm.setBaseView(getActivity(), holder.content, info, getPageId());
			holder.name.setText(info.getAppName());
			// 例如 "游戏 · 12MB"
			String size = TextUtil.notNull(info.getAppSize()) ? info.getAppSize() + "MB" : "";
			if (TextUtil.notNull(info.getAppCategory())) {
				size = TextUtil.notNull(size) ? info.getAppCategory() + " · " + size : info.getAppCategory();
			}
			holder.size.setText(size);
			holder.ms.setText(info.getAppMs());
			// 行会复用: 图片按 tag 找回它的行
			final String tag = info.getAppIconUrl() + position;
			holder.icon.setTag(tag);
			if (TextUtil.notNull(info.getAppIconUrl())) {
				ImageDownloader.imageDownload(info.getAppIconUrl(), getActivity(), new ImageDownloader.OnImageDownload() {
					@Override
					public void onDownloadSucc(Bitmap bitmap, String url) {
						ImageView imageV = (ImageView) mListView.findViewWithTag(tag);
						if (bitmap != null && imageV != null) {
							imageV.setImageBitmap(bitmap);
						}
					}
				}, 200);
			}
			return view;
		}
	}

	static class ViewHolder {
		View content;
		TextView download;
		ImageView icon;
		TextView name;
		TextView size;
		TextView ms;
	}

	@Override
	public void onClick(View v) {
		if (getActivity() instanceof DimActivity) {
			((DimActivity) getActivity()).backFragment();
		}
	}
}
