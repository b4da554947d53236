/*
 * Acts as the static entry point that host apps call to start the SDK and show its floating ball,
 * notification bar, side view, dialogs and banners. init must come first: it resets shared state,
 * then starts background threads, and a handler on the calling thread receives their string
 * result. That string is JSON, and it schedules push alarms, delays the bottom banner, may create
 * a desktop shortcut and shows the side view. Most show and close calls send a MimService intent
 * carrying a command extra, while the dialogs and banners are built directly and need a live
 * activity context.
 */
package com.dm.llbx.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.dm.codelib.utils.ActivityUtil;
import com.dm.codelib.utils.AppUtil;
import com.dm.codelib.utils.FileUtil;
import com.dm.codelib.utils.LOG;
import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.activity.EndViewFragment;
import com.dm.llbx.activity.EntranceActivityUtil;
import com.dm.llbx.activity.FindFragMent;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.App;
import com.dm.llbx.common.OmAction;
import com.dm.llbx.info.ColumnInfo;
import com.dm.llbx.info.ConFigFile;
import com.dm.llbx.push.PushAlarmCom;
import com.dm.llbx.push.PushNotifiView;
import com.dm.llbx.thread.GeAllInfoThread;
import com.dm.llbx.thread.InitSdkThread;
import com.dm.llbx.thread.ThreadPoolUtil;
import com.dm.llbx.view.AppStartDialog;
import com.dm.llbx.view.BomBannerView;
import com.dm.llbx.view.CPDialog;
import com.dm.llbx.view.HintDialog;
import com.dm.llbx.view.MainNotifiView;
import com.dm.llbx.view.ShortBannerView;
import com.qk.as.DimActivity;
import com.qk.as.MimService;
import com.qk.as.listen.QkChoiceListener;
import com.qk.as.listen.QkItemOnclickListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QKSDK {

	/**
	 * Holds the most recently built interstitial dialog; each showCPView call replaces it.
	 */
	private static CPDialog cpDialog;
	
	/**
	 * Built lazily by showBomView and reused by later calls; init sets it back to null so the next
	 * show builds it again with the new context.
	 */
	private static BomBannerView bomBannerView;
	
	private static ShortBannerView shortBannerView = null;

	private static AppStartDialog appStartDialog;
	
	/**
	 * Shared list of columns appended by addFindCenterColumn; init clears it, so columns added
	 * before init are lost.
	 */
	public static ArrayList<ColumnInfo> ColumnInfos_Find = new ArrayList<ColumnInfo>();
	
	/**
	 * Mode values stored by setFlViewMode under "fl_nowmode"; getFLViewMode falls back to
	 * FL_MODE_SINGLE when nothing is stored.
	 */
	public static final int FL_MODE_SINGLE = 0;
	public static final int FL_MODE_LAUNCHER = 1;
	public static final int FL_MODE_ALL = 2;
	public static final int FL_MODE_SINGLE_LAUNCHER = 3;
	
	/**
	 * Checked when the init handler receives its result rather than when init runs, so
	 * setAutoShow(false) can still stop the automatic push, banner, shortcut and side-view setup
	 * if it is called before the result arrives.
	 */
	private static boolean AUTOSHOWAD = true;
	
	/**
	 * 初始化并显示浮窗、通知栏和侧滑窗
	 * @param context
	 */
	public static void initMax(Context context){
		QKSDK.init(context);
		QKSDK.showBall(context);
		QKSDK.showNtf(context);
		QKSDK.showHiView(context);
	}
	
	/**
	 * Must be called from a thread with a Looper, because the Handler created here binds to the
	 * calling thread and runs the ad setup there.
	 */
	public static void init(final Context context){
		ConFigFile.creatSDCardFolder(context);

		ColumnInfos_Find.clear();
		
		// A "logswitch.info" file in the SDK log folder turns logging on; nothing here turns it
		// off again.
		File file = new File(ConFigFile.getSD_Log(context)+"/logswitch.info");
		if(file.exists()){
			LOG.CANPRINT = true;
		}
		
		shortBannerView = null;
		bomBannerView = null;
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The payload is read as a String; an empty or null value, or AUTOSHOWAD being
				// false, skips all setup.
				String value = (String) msg.obj;

				if(TextUtil.notNull(value) && AUTOSHOWAD){
					initPush(context, value);
					initBomBanner(context, value);
					
					tryCreateDeskShortCut(context);
					
					QKSDK.showHiView(context);
				}
				super.handleMessage(msg);
			}
		};
		
		// Each thread receives its own device-info map from a separate call, so neither thread
		// sees changes the other makes to its map.
		Map<String,String> maps = App.getUserBaseDeviceInfo(context);
		ThreadPoolUtil.doThread(new GeAllInfoThread(handler, maps, context));
		
		Map<String,String> maps_init = App.getUserBaseDeviceInfo(context);
		ThreadPoolUtil.doThread(new InitSdkThread(null, maps_init));
		
		OmAction.initResidentService(context);
	}

	/**
	 * 显示静态浮窗
	 * @param context
	 */
	public static void showStaticBall(Context context) {
		Intent mIntent = new Intent(context,MimService.class);
        mIntent.putExtra("command_fl", 360079649);
		context.startService(mIntent);
	}
	
	/**
	 * 显示侧滑窗
	 * @param context
	 */
	public static void showHiView(Context context) {
		// The "desktopsideslip" preference defaults to 1, so the side view is shown unless the
		// preference was set to another value; any other value sends the close command instead.
		if(SharedPreferencesUtil.getInt(context, "desktopsideslip", 1) == 1){
			Intent mIntent = new Intent(context,MimService.class);
	        mIntent.putExtra("command_xfc", 360079905);
			context.startService(mIntent);
		}else{
			closeHiView(context);
		}
	}
	
	/**
	 * 关闭侧滑窗
	 * @param context
	 */
	public static void closeHiView(Context context) {
		Intent mIntent = new Intent(context,MimService.class);
        mIntent.putExtra("closeHiView", 360079908);
		context.startService(mIntent);
	}
	
	/**
	 * 显示动态浮窗
	 * @param context
	 */
	public static void showBall(Context context){
		Intent mIntent = new Intent(context,MimService.class);
        mIntent.putExtra("command_fl", 360079652);
		context.startService(mIntent);
	}
	
	/**
	 * 关闭动态浮窗
	 * @param context
	 */
	public static void closeBall(Context context){
		Intent mIntent = new Intent(context,MimService.class);
        mIntent.putExtra("command_fl", 360079650);
		context.startService(mIntent);
	}
	
	/**
	 * 显示通知栏
	 * @param context
	 */
	public static void showNtf(final Context context){
		Intent mIntent = new Intent(context,MimService.class);
        mIntent.putExtra("command_mnv", MainNotifiView.ACTION_OPENMNF);
		context.startService(mIntent);
	}
	
	/**
	 * 关闭通知栏
	 * @param context
	 */
	public static void closeNtf(Context context){
		Intent mIntent = new Intent(context,MimService.class);
        mIntent.putExtra("command_mnv", MainNotifiView.ACTION_CLOSEMNF);
		context.startService(mIntent);
	}
	
	/**
	 * 显示推送
	 * @param context
	 */
	public static void doPush(Context context) {
		PushNotifiView pnf = new PushNotifiView(context);
		pnf.show();
	}
	
	/**
	 * 显示退出对话框
	 * @param context
	 * @param title  对话框标题
	 * @param el     选择回调
	 */
	public static void showExitView(final Context context, String title,QkChoiceListener el) {
		HintDialog cd = new HintDialog(context, el, title);
		cd.setCanceledOnTouchOutside(false);
		cd.setCancelable(true);
		cd.show();
	}
	
	/**
	 * 显示插屏对话框
	 * @param context
	 */
	public static void showCPView(Context context){
		// Both the dialog and the banner methods do nothing unless ActivityUtil.exists accepts the
		// context, and any exception thrown while showing is printed and swallowed.
		if(ActivityUtil.exists(context)){
			cpDialog = new CPDialog(context);
			cpDialog.setCancelable(false);
			try{
				cpDialog.toshow();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 显示闪屏广告
	 * @param context
	 * @param img_id           默认显示图片的ID
	 * @param time             显示时长
	 */
	public static void showLaunchView(Context context,int img_id,int time){
		// time is passed unchanged to AppStartDialog, and img_id is the image shown by default.
		if(ActivityUtil.exists(context)){
			appStartDialog = new AppStartDialog(context,img_id,time);
			appStartDialog.setCancelable(false);
			try{
				appStartDialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 显示浮动广告
	 * @param context
	 */
	public static void showBomView(Context context){
		if(ActivityUtil.exists(context)){
			if(bomBannerView==null){
				bomBannerView = new BomBannerView(context);
			}
			if(bomBannerView!=null){
				bomBannerView.showView();
			}
		}
	}
	
	/**
	 * 显示底部短条广告
	 * @param context
	 */
	public static void showShortBanner(Context context){
		if(ActivityUtil.exists(context)){
			if(shortBannerView==null){
				shortBannerView = new ShortBannerView(context);
			}
			if(shortBannerView!=null){
				shortBannerView.showView();
			}
		}
	}
	
	public static void showFindCenter(Context context){
		OmAction.showFindCenter(context);
	}
	
	/**
	 * 添加栏目
	 * @param context
	 * @param iconid
	 * @param title
	 * @param columnOnclickListener
	 */
	public static void addFindCenterColumn(Context context, int iconid,
			String title,QkItemOnclickListener columnOnclickListener) {
		// Columns are kept in call order, and duplicates are not filtered.
		ColumnInfo info = new ColumnInfo();	
		info.setIconid(iconid);
		info.setTitle(title);
		info.setColumnOnclickListener(columnOnclickListener);
		ColumnInfos_Find.add(info);
	}
	
	/**
	 * 显示全屏试图
	 * @param context
	 */
	public static void showFullView(Context context,int iconid,String title,String con){
		OmAction.showEndView(context,iconid,title,con,EndViewFragment.TYPE_BASIC);
	}
	
	/**
	 * 显示列表试图
	 * @param context
	 */
	public static void showListView(Context context){
		OmAction.showEndView(context,0,"","",EndViewFragment.TYPE_NOTITLE);
	}
	
	/**
	 * 设置浮窗的对齐方式
	 * @param atLeft    true 表示对齐左边，false表示对齐右边
	 * @param percent 表示位置 0-100  top to bottom
	 */
	public static void setFlViewPosition(Context context,boolean atLeft,int percent){
		// percent is documented as 0 to 100 from top to bottom; it is sent as given without
		// clamping.
		Intent mIntent = new Intent(context,MimService.class);
        mIntent.putExtra("command_fl", 360079664);
        mIntent.putExtra("atLeft", atLeft);
        mIntent.putExtra("percent", percent);
		context.startService(mIntent);
	}
	
	/**
	 * 获取发现中心的Fragment
	 * @param context
	 * @return  发现中心Fragment
	 */
	public static Fragment getFindFragment(Context context){
		return new FindFragMent();
	}
	
	/**
	 * 设置浮窗模式
	 * @param context
	 * @param mode
	 */
	public static void setFlViewMode(Context context,int mode){
		SharedPreferencesUtil.putInt(context, "fl_nowmode", mode);
	}
	
	public static int getFLViewMode(Context context){
		return SharedPreferencesUtil.getInt(context, "fl_nowmode", FL_MODE_SINGLE);
	}
	
	/**
	 * Reads the "pushNotificationBar" field, parses it as a JSON array and lets ADInfoHelper
	 * choose one entry; that entry's "alerttime" is split on '#'. For "a##b" the split gives three
	 * parts, and alarms are added for indexes 0 and 2 only. "PushAlarm_Nums" stores the array
	 * length, not the number of times. A missing field, an entry without "alerttime", or a
	 * JSONException or NumberFormatException leaves alarms unchanged.
	 */
	private static void initPush(Context context,String value){
		try {
			JSONObject job_main = new JSONObject(value);
			if(job_main.has("pushNotificationBar")){
				String info = job_main.getString("pushNotificationBar");
				if(TextUtil.notNull(info)){
					JSONArray ja = new JSONArray(info);
					JSONObject job = ADInfoHelper.getCanShowJSONObject(context, ja);
					if(job!=null){
						if(job.has("alerttime")){
							String pushTime = job.getString("alerttime");
							PushAlarmCom.initAlarm(context);

							SharedPreferencesUtil.putInt(context, "PushAlarm_Nums",ja.length());	
							SharedPreferencesUtil.putLong(context, "PushAlarm_Time",  System.currentTimeMillis());
							String[] times = pushTime.split("#");
							for(int i=0;i<times.length;i++){
								String intime = times[i];
								if(TextUtil.notNull(intime)){
									PushAlarmCom.addAlarm(context, intime,  i);
								}
							}
							return;
						}
					}
				}
			}
			
		}catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	private static void initBomBanner(final Context context,String value){
		// The Handler is bound to the thread running this method, which is the init handler's
		// thread, so the delayed banner shows run there.
		Handler handler = new Handler();
		try {
			JSONObject job_main = new JSONObject(value);
			if(job_main.has("footBanner")){
				String info = job_main.getString("footBanner");
				if(TextUtil.notNull(info)){
					JSONArray ja = new JSONArray(info);
					JSONObject job = ADInfoHelper.getCanShowJSONObject(context, ja);
					if(job!=null){
						if(job.has("waittime")){
							String waitTime = job.getString("waittime");
							// "waittime" holds seconds separated by '#'. For "5#30" the banner is
							// shown after 5000 ms and again after 30000 ms. A part that is not a
							// number throws NumberFormatException, which stops the loop, but shows
							// already posted still run.
							String[] times = waitTime.split("#");
							for(int i=0;i<times.length;i++){
								String intime = times[i];
								if(TextUtil.notNull(intime)){
									long time = (Integer.valueOf(intime)*1000);
									
									handler.postDelayed(new Runnable() {						
										@Override
										public void run() {
											QKSDK.showBomView(context);
										}
									}, time);
								}
							}
							return;
						}
					}
				}
			}
			
		}catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	private static void tryCreateDeskShortCut(Context c){
		// "isSelectedExit" defaults to 1, which blocks shortcut creation, so this only proceeds
		// once that preference holds another value. A "deskShortCutInit" value of -1, set after
		// creation or by closeDeskShortCut, also blocks it.
		if(SharedPreferencesUtil.getInt(c, "isSelectedExit", 1)!=1){
			if(SharedPreferencesUtil.getInt(c, "deskShortCutInit", 0)!=-1){
				try{		
					// The record file stores a package name. A shortcut is created when the file
					// is empty, when it names this app, or when the named app is no longer
					// installed. If it names another app that is still installed, nothing is
					// created.
					String info = FileUtil.readSDCardFile(ConFigFile.getFile_DeskShortCutRecord(c));
					if(TextUtil.notNull(info)){
						if(info.equals(c.getPackageName())){
							createDeskShortCut(c);
						}else if(!AppUtil.checkApkExist(c, info)){
							// 记录的应用已不存在时重新创建
							createDeskShortCut(c);
						}
					}else{
						createDeskShortCut(c);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void createDeskShortCut(Context context){
		try {
			// The record is written before the shortcut is created and the flag is set last; if
			// creation throws something other than UnsupportedEncodingException, the exception
			// propagates and the flag stays unset, so a later init may try again.
			FileUtil.writeSDCardFile(ConFigFile.getFile_DeskShortCutRecord(context), context.getPackageName().getBytes("utf-8"),false);
			AppUtil.createDeskShortCut(context, "应用宝库", App.getIdByName(context, "drawable", "qk_icon_shoritcut_game"), DimActivity.class, EntranceActivityUtil.Fragment_EndView);
			SharedPreferencesUtil.putInt(context, "deskShortCutInit", -1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置APP的ID和渠道名
	 * @param context
	 * @param appID
	 * @param channelName
	 */
	public static void setAppInfo(Context context,int appID,String channelName){
		SharedPreferencesUtil.putInt(context, "appID", appID);
		SharedPreferencesUtil.putString(context, "ChannelName", channelName);	
	}
	
	/**
	 * 关闭桌面快捷方式
	 * @param context
	 */
	public static void closeDeskShortCut(Context context){
		// Sets the same -1 flag that createDeskShortCut sets after success, so
		// tryCreateDeskShortCut skips creation from then on.
		SharedPreferencesUtil.putInt(context, "deskShortCutInit", -1);	
	}
	
	/**
	 * 设置是否启动时自动显示广告
	 * @param context
	 * @param can
	 */
	public static void setAutoShow(Context context,boolean can){
		AUTOSHOWAD = can;
	}
}
