/*
 * Shows a list page of promoted entries: a header built from the fragment arguments, then rows
 * fetched in the background and drawn by display type. onCreateView reads the arguments before
 * calling init, so init has type, iconid, title and con when it fills the header. init then starts
 * GetEndViewInfoThread with the device info map and the handler. The reply arrives as a message
 * with what 1 that carries a JSON array string. The handler filters it through ADInfoHelper into
 * infos and calls showListView, which rebuilds lin_applist and reports the shown entries to
 * ADRecord.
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
import android.widget.TextView;

import com.dm.codelib.utils.ImageDownloader;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.other.OtherSdk;
import com.dm.llbx.thread.GetEndViewInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;
import com.qk.as.DimActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class EndViewFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Values of the type argument: TYPE_NOTITLE and TYPE_Service both hide the top bar in init,
	 * while TYPE_BASIC or an unset type (0) keep it.
	 */
	public static final int		TYPE_BASIC		= 1;	//标题+内容
	public static final int		TYPE_NOTITLE	= 2;	//无标题,只有内容
	public static final int		TYPE_Service	= 3;

	/**
	 * Replaced as a whole by the handler on each successful reply, and showListView draws whatever
	 * it holds at that moment.
	 */
	private ArrayList<AppInfo>	infos			= new ArrayList<AppInfo>();

	private ImageView			img_back;
	private LinearLayout		lin_top, lin_applist;
	private TextView			tv_title, tv_con;
	private ImageView			img_icon;
	private int					type;
	/**
	 * Drawable resource for the header icon; 0 keeps the icon that the layout already has.
	 */
	private int					iconid;
	private String				title;
	private String				con;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is looked up by its resource name through App.getIdByName, and so is every
		// view and resource below.
		View contentView = inflater.inflate(App.getIdByName(getActivity(), "layout", "qk_endview"), container, false);
		Bundle bundle = getArguments();
		// Without arguments the fields keep their defaults (type 0, iconid 0, null title and con),
		// so the header keeps the layout's own text and icon.
		if (bundle != null)
		{
			type = bundle.getInt("type");
			iconid = bundle.getInt("iconid");
			title = bundle.getString("title");
			con = bundle.getString("con");
		}
		// Must come after the arguments are read, because init uses these fields.
		init(contentView);
		return contentView;
	}

	private void init(View view)
	{
		img_back = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_img_back"));
		lin_top = (LinearLayout) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_lin_top"));
		tv_title = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_tv_title"));
		tv_con = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_tv_con"));
		img_icon = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_img_icon"));
		lin_applist = (LinearLayout) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_list"));

		img_back.setOnClickListener(this);
		if (iconid != 0)
		{
			img_icon.setImageResource(iconid);
		}
		if (TextUtil.notNull(title))
		{
			tv_title.setText(title);
		}
		if (TextUtil.notNull(con))
		{
			tv_con.setText(con);
		}
		// For these two types the header row is hidden and the title text is overwritten with the
		// qk_findcenter_title string, which replaces any title argument set just above.
		if (type == TYPE_NOTITLE || type == TYPE_Service)
		{
			lin_top.setVisibility(View.GONE);
			tv_title.setText(getActivity().getString(App.getIdByName(getActivity(), "string", "qk_findcenter_title")));
		}

		// The fetch runs on the thread pool, and its result is expected back through handler as a
		// message with what 1.
		Map<String, String> maps = App.getUserBaseDeviceInfo(getActivity());
		ThreadPoolUtil.doThread(new GetEndViewInfoThread(handler, maps, getActivity()));
	}

	/**
	 * Created when the fragment object is constructed, so it is bound to that thread's looper, and
	 * handleMessage runs there.
	 */
	private Handler	handler	= new Handler()
							{
								public void handleMessage(Message msg)
								{
									// isAdded stops replies that arrive after the fragment has
									// left its activity, when getActivity() would return null.
									if (EndViewFragment.this != null && EndViewFragment.this.isAdded())
									{
										switch (msg.what)
										{
										case 1:
											// A null or empty body is ignored and the current rows
											// stay. Malformed JSON is printed and also leaves the
											// rows unchanged.
											String json = (String) msg.obj;
											if (TextUtil.notNull(json))
											{
												try
												{
													JSONArray ja = new JSONArray(json);
													infos = ADInfoHelper.getCanShowAppInfoArray(getActivity(), ja);

													showListView();
												}
												catch (JSONException e)
												{
													e.printStackTrace();
												}
											}
											break;
										default:
											break;
										}
									}
								}
							};

	protected void showListView()
	{
		// Old rows are cleared first, so a repeated reply replaces the list rather than adding to
		// it.
		lin_applist.removeAllViews();
		for (int i = 0; i < infos.size(); i++)
		{
			final AppInfo info = infos.get(i);
			// Null entries, and show types other than 0 to 3, get no row.
			if (info != null)
			{
				String showType = info.getShowType();
				// Types 0 and 2 share the app row layout; type 0 also shows and loads the large
				// picture, and type 2 hides it.
				if ("0".equals(showType) || "2".equals(showType))
				{
					//广告
					View view = LayoutInflater.from(getActivity())
							.inflate(App.getIdByName(getActivity(), "layout", "qk_endview_appview"), null);
					TextView name = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_appview_tv_name"));
					TextView ms = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_appview_tv_ms"));
					final ImageView icon = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_appview_img_icon"));
					final ImageView pic = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_appview_img_pic"));
					if (showType.equals("0"))
					{
						pic.setVisibility(View.VISIBLE);
					}
					else
					{
						pic.setVisibility(View.GONE);
					}
					// The row is added right away with empty fields and is filled only when
					// checkJD calls ok. The AppInfo given to ok, which shadows the loop's info,
					// supplies the texts, images and row binding.
					OtherSdk.checkJD(getActivity(), info, new OtherSdk.TaskListener()
					{

						@Override
						public void ok(AppInfo info)
						{
							if (info != null)
							{
								name.setText(info.getAppName());
								ms.setText(info.getAppMs());
								ImageDownloader.imageDownload(info.getAppIconUrl(), getActivity(), new ImageDownloader.OnImageDownload()
								{

									@Override
									public void onDownloadSucc(Bitmap imageDrawable, String imageUrl)
									{
										if (imageDrawable != null)
										{
											icon.setImageBitmap(imageDrawable);
										}
									}
								}, 200);
								if (showType.equals("0"))
								{
									ImageDownloader.imageDownload(info.getAppPicUrl(), getActivity(), new ImageDownloader.OnImageDownload()
									{

										@Override
										public void onDownloadSucc(Bitmap imageDrawable, String imageUrl)
										{
											if (imageDrawable != null)
											{
												pic.setImageBitmap(imageDrawable);
											}
										}
									}, 800);
								}
								// Binds the whole row to its entry with the value 3, the same
								// value passed to ADRecord.appShow at the end.
								ViewOm.setBaseView(getActivity(), view, info, 3);
							}
						}
					});
					lin_applist.addView(view);
				}
				else if ("1".equals(showType))
				{
					//详情流
					View view = LayoutInflater.from(getActivity())
							.inflate(App.getIdByName(getActivity(), "layout", "qk_endview_readview"), null);
					final TextView name = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_readview_tv_name"));
					final TextView ms = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_readview_tv_ms"));
					final TextView category = (TextView) view.findViewById(App.getIdByName(getActivity(), "id",
							"dm_endview_readview_tv_category"));
					final TextView download = (TextView) view.findViewById(App.getIdByName(getActivity(), "id",
							"dm_endview_readview_tv_download"));
					final ImageView icon = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id",
							"dm_endview_readview_img_icon"));
					OtherSdk.checkJD(getActivity(), info, new OtherSdk.TaskListener()
					{

						@Override
						public void ok(AppInfo info)
						{
							if (info != null)
							{
								name.setText(info.getAppName());
								ms.setText(info.getLongMs());
								// Category and download count are joined with a middle dot, e.g.
								// "Tools" and "1000" become "Tools·1000".
								category.setText(info.getAppCategory() + "·" + info.getDownloadNums());
								ImageDownloader.imageDownload(info.getAppIconUrl(), getActivity(), new ImageDownloader.OnImageDownload()
								{

									@Override
									public void onDownloadSucc(Bitmap imageDrawable, String imageUrl)
									{
										if (imageDrawable != null)
										{
											icon.setImageBitmap(imageDrawable);
										}
									}
								}, 200);
								// Sets up the download label for this entry first, then the whole
								// row, both with 3.
								ViewOm.setTextView(getActivity(), download, info, 3);
								ViewOm.setBaseView(getActivity(), view, info, 3);
							}
						}
					});
					lin_applist.addView(view);

				}
				else if ("3".equals(showType))
				{
					//新闻列表
					View view = LayoutInflater.from(getActivity())
							.inflate(App.getIdByName(getActivity(), "layout", "qk_endview_newsview"), null);

					final TextView name = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_newsview_tv_name"));
					final TextView nums = (TextView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_newsview_tv_nums"));
					final ImageView one = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_newsview_img_one"));
					final ImageView two = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id", "dm_endview_newsview_img_two"));
					final ImageView three = (ImageView) view.findViewById(App.getIdByName(getActivity(), "id",
							"dm_endview_newsview_img_three"));

					OtherSdk.checkJD(getActivity(), info, new OtherSdk.TaskListener()
					{

						@Override
						public void ok(AppInfo info)
						{
							if (info != null)
							{
								name.setText(info.getAppName());
								nums.setText(info.getDownloadNums());
								if (TextUtil.notNull(info.getPhotos()))
								{
									// Photo URLs are split on '#'. Only indexes 0 to 2 reach an
									// ImageView, so a fourth URL is downloaded but not shown.
									// Empty pieces are skipped but keep their index, so for "a##b"
									// the URL b goes to the third image.
									String[] array = info.getPhotos().split("#");
									for (int j = 0; j < array.length; j++)
									{
										String imgurl = array[j];
										if (TextUtil.notNull(imgurl))
										{
											// Copied into a final local because the callback runs
											// after the loop has moved on, and it needs this
											// piece's index.
											final int index = j;
											ImageDownloader.imageDownload(imgurl, getActivity(), new ImageDownloader.OnImageDownload()
											{

												@Override
												public void onDownloadSucc(Bitmap imageDrawable, String imageUrl)
												{
													if (imageDrawable != null)
													{
														if (index == 0)
														{
															one.setImageBitmap(imageDrawable);
														}
														else if (index == 1)
														{
															two.setImageBitmap(imageDrawable);
														}
														else if (index == 2)
														{
															three.setImageBitmap(imageDrawable);
														}
													}
												}
											}, 300);
										}
									}
								}
								ViewOm.setBaseView(getActivity(), view, info, 3);
							}
						}
					});

					lin_applist.addView(view);
				}
			}
		}

		// The whole infos list, including entries that got no row, is wrapped as one group and
		// reported as shown with 3.
		ArrayList<ArrayList<AppInfo>> infos_main = new ArrayList<ArrayList<AppInfo>>();
		infos_main.add(infos);
		ADRecord.appShow(getActivity(), infos_main, 3);
	}

	@Override
	public void onClick(View v)
	{
		// Only the back image is handled here; if the host is not a DimActivity, the click does
		// nothing.
		if (v == img_back)
		{
			if (getActivity() instanceof DimActivity)
			{
				((DimActivity) getActivity()).backFragment();
			}
		}
	}
}
