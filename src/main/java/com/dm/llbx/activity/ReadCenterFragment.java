/*
 * Shows a list of server-supplied reading entries inside a host activity. init looks up the views,
 * registers one receiver for download-finished and package-added broadcasts, and starts
 * GetReadInfoThread with the parameters from getMaps. That thread reports back through handler,
 * which filters the returned "list" with ADInfoHelper and passes it to OtherSdk.checkJDs before
 * the rows refresh. infos_list is the only data the adapter reads, so every refresh replaces it or
 * calls notifyDataSetChanged. The receiver registered in init is removed in onDestroyView, so
 * those two calls stay paired.
 */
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dm.llbx.thread.GetReadInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;
import com.qk.as.DimActivity;
import com.qk.as.MyListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadCenterFragment extends Fragment implements View.OnClickListener{

	private ImageView img_back;
	private RelativeLayout re_top;
	private TextView tv_title;
	private MyListView mListView;
	/**
	 * Backing rows for MainListAdapter; the handler replaces the whole list rather than editing
	 * it, and the adapter reads it directly on each getCount and getView.
	 */
	private ArrayList<AppInfo> infos_list = new ArrayList<AppInfo>();
	private MainListAdapter mAdapter;
	private RefreshDownLoadListBroadcast refreshDownLoadListBroadcast;
	/**
	 * Receives the results of GetReadInfoThread: what 1 carries the response text in obj, what -1
	 * means the request failed on the network, and any other value is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment is detached are dropped, since getActivity
			// would then return null and every branch below needs it.
			if(ReadCenterFragment.this != null && ReadCenterFragment.this.isAdded()){
				switch (msg.what) {
				case 1://解析服务端返回的数据
					String json = (String) msg.obj;
					// An empty or missing response leaves the current rows as they are.
					if(TextUtil.notNull(json)){
						try {
							JSONObject job_main = new JSONObject(json);
							// A response without "list" also leaves the rows unchanged; only a
							// present array replaces them, filtered by ADInfoHelper so entries
							// that cannot be shown or fail to parse never reach the adapter.
							if(job_main.has("list")){
								infos_list = new ArrayList<AppInfo>();
								JSONArray ja_list = job_main.getJSONArray("list");
								infos_list = ADInfoHelper.getCanShowAppInfoArray(getActivity(),ja_list);
								// The refresh and the impression record happen only inside this
								// callback. An empty list clears the rows and records nothing.
								OtherSdk.checkJDs(getActivity(), infos_list, new OtherSdk.TasksListener() {
									@Override
									public void ok(ArrayList<AppInfo> infos) {
										mAdapter.notifyDataSetChanged();
										if(infos_list != null && infos_list.size() > 0){
											ArrayList<ArrayList<AppInfo>> infos_main = new ArrayList<ArrayList<AppInfo>>();
											infos_main.add(infos_list);
											ADRecord.appShow(getActivity(),infos_main,6);
										}
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
					break;
				case -1://网络异常
					Toast.makeText(getActivity(), "网络异常!", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    
	    // Layouts and view ids are looked up by resource name at run time, so the resource files
	    // must define these exact names.
	    View view = inflater.inflate(App.getIdByName(getActivity(), "layout", "qk_readcenter_main"), null);
	    init(view);
	    return view;
	}

	private void init(View view){
		img_back = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readcenter_img_back"));
		tv_title = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readcenter_tv_title"));
		tv_title.setText(getString(App.getIdByName(getActivity(), "string", "qk_readcenter_title")));
		img_back.setOnClickListener(this);
		mListView = (MyListView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readcenter_listview"));
		mListView.setDividerHeight(0);
		mAdapter = new MainListAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		// One receiver object serves both filters, so the single unregisterReceiver call in
		// onDestroyView removes both registrations.
		refreshDownLoadListBroadcast = new RefreshDownLoadListBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownLServiceUtil.getBROADCAST_DOWNLOAD_OK(getActivity()));
		IntentFilter intentFilterSec = new IntentFilter();
		intentFilterSec.addAction("android.intent.action.PACKAGE_ADDED");  
		// Package-added broadcasts carry a package: data URI, and a filter without this scheme
		// would not match them.
		intentFilterSec.addDataScheme("package");  
		getActivity().registerReceiver(refreshDownLoadListBroadcast,intentFilter);
		getActivity().registerReceiver(refreshDownLoadListBroadcast,intentFilterSec);

		// The request runs on a pool thread each time the view is created, so returning to this
		// page fetches the list again; the result comes back as a message to handler.
		ThreadPoolUtil.doThread(new GetReadInfoThread(handler, getMaps(),getActivity()));
	}

	@Override
	public void onDestroyView() {
		// Without this, the receiver would stay registered on the activity after the view is gone
		// and keep refreshing an adapter that is no longer shown.
		getActivity().unregisterReceiver(refreshDownLoadListBroadcast);
		super.onDestroyView();
	}

	/**
	 * 获取请求参数
	 * @return
	 */
	protected Map<String, String> getMaps(){
		// Starts from the device and app fields built by App.getUserBaseDeviceInfo, a new map on
		// each call, and adds the request type this page asks the server for.
		Map<String, String> maps = App.getUserBaseDeviceInfo(getActivity());
		maps.put("requestType", "applicationandgamepage");
		return maps;
	}

	/**
	 * Chooses the subtitle from category and count: both present gives e.g. "Novel · 1200", only
	 * one present gives just that value, and neither hides the view.
	 */
	private void setOneView(AppInfo info,TextView size){
		if(TextUtil.notNull(info.getAppCategory()) && TextUtil.notNull(info.getDownloadNums())){
			size.setText(info.getAppCategory() + " · " + info.getDownloadNums());
			size.setVisibility(View.VISIBLE);
		}else if(TextUtil.notNull(info.getAppCategory())){
			size.setText(info.getAppCategory());
			size.setVisibility(View.VISIBLE);
		}else if(TextUtil.notNull(info.getDownloadNums())){
			size.setText(info.getDownloadNums());
			size.setVisibility(View.VISIBLE);
		} else {
			size.setVisibility(View.GONE);
		}
	}

	/**
	 * Rows are recycled, so the view is found by its tag when the bitmap arrives. If no row in the
	 * list carries that tag, the bitmap goes to the view that was passed in only while that view
	 * still carries it.
	 */
	private void loadImg(String imgurl,final String tag,final ImageView img){
		ImageDownloader.imageDownload(imgurl, getActivity(), new ImageDownloader.OnImageDownload() {
			@Override
			public void onDownloadSucc(Bitmap bitmap, String url) {
				if(bitmap != null){
					// Looks among the list's current child views for the image that now carries
					// the tag built from icon URL and position.
					ImageView imageV = (ImageView) mListView.findViewWithTag(tag);
					if(imageV != null){
						imageV.setImageBitmap(bitmap);
					} else if(tag.equals(img.getTag())){
						img.setImageBitmap(bitmap);
					}
				}
			}
		},300);
	}

	class MainListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		public MainListAdapter(Context c) {
			layoutInflater = LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			// Row count follows infos_list, so replacing that list and calling
			// notifyDataSetChanged is enough to change what is shown.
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
		public View getView(final int position, View view, ViewGroup parent) {
			final AppInfo info = infos_list.get(position);
			final ViewHolder holder;
			// Only new rows are inflated and get their child views cached in a ViewHolder;
			// recycled rows reuse the holder stored as the view's tag.
			if (view == null) {
				view = layoutInflater.inflate(App.getIdByName(getActivity(), "layout", "qk_readlist"), null);
				holder = new ViewHolder();
				holder.content = (LinearLayout) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readlist_content"));
				holder.name = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readlist_txt_name"));
				holder.state = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readlist_txt_state"));
				holder.title = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readlist_txt_title"));
				holder.read = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readlist_txt_read"));
				holder.pic = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readlist_img_pic"));
				holder.desc = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_readlist_txt_desc"));
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// All binding happens inside this callback, so the row shows whatever OtherSdk.checkJD
			// passes back, and nothing is bound when it passes null.
			OtherSdk.checkJD(getActivity(), info, new OtherSdk.TaskListener() {
				@Override
				public void ok(AppInfo infos) {
					if(infos != null){
						ViewOm.setTextView(getActivity(), holder.read, infos,6);
						ViewOm.setBaseView(getActivity(), holder.content, infos,6);
						holder.name.setText(infos.getAppName());
						holder.state.setText(TextUtil.notNull(infos.getBookState())?infos.getBookState(): "完结");
						holder.title.setText(infos.getAppCategory() + " · " + infos.getDownloadNums());
						// setOneView decides the final subtitle text and visibility, replacing the
						// joined text set on the line before.
						setOneView(infos,holder.title);
						// The tag is the icon URL followed by the position, e.g. row 3 appends
						// "3", so loadImg can tell whether this ImageView still belongs to the
						// same row when the bitmap arrives.
						holder.pic.setTag(infos.getAppIconUrl()+position);
						if(TextUtil.notNull(infos.getAppIconUrl())){
							loadImg(infos.getAppIconUrl(), infos.getAppIconUrl()+position, holder.pic);
						}
						holder.desc.setText(infos.getLongMs());
					}
				}
			});
			return view;
		}
	}

	static class ViewHolder{
		LinearLayout content;
		TextView name;
		TextView state;
		TextView title;
		TextView read;
		ImageView pic;
		TextView desc;
	}

	@Override
	public void onClick(View v) {
		// The back button acts only when the host is a DimActivity; under any other activity the
		// click does nothing.
		if(getActivity() instanceof DimActivity){
			((DimActivity) getActivity()).backFragment();
		}
	}

	/**
	 * 监听安装包下载完成及应用安装的广播类
	 */
	class RefreshDownLoadListBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			// Both actions lead to the same refresh, which runs getView and checkJD again for the
			// visible rows.
			if (intent.getAction().equals(DownLServiceUtil.getBROADCAST_DOWNLOAD_OK(c))) {
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}else if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
}
