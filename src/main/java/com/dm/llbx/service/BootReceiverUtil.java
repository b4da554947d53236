/*
 * Dispatches system broadcasts passed in by a wrapped BroadcastReceiver. Boot, connectivity,
 * unlock and SMS broadcasts re-check the resident service, and unlocks also count toward
 * occasional pushes. Package broadcasts look up the download record for the package: installs and
 * replacements report an install, close the download notification and delete the downloaded APK,
 * while removals report an uninstall.
 */
package com.dm.llbx.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dm.codelib.download.DownloadDB;
import com.dm.codelib.download.DownloadInfo;
import com.dm.codelib.download.DownloadNotifyView;
import com.dm.codelib.utils.LOG;
import com.dm.codelib.utils.SDCardUtil;
import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.OmAction;
import com.dm.llbx.info.ConFigFile;
import com.dm.llbx.sdk.QKSDK;

import java.io.File;

/**
 * 处理开机、网络变化、解锁及应用安装/替换/卸载等系统广播
 *
 */
public class BootReceiverUtil {

	private BroadcastReceiver mBroadcastReceiver;
	
	public BootReceiverUtil(BroadcastReceiver mBroadcastReceiver){
		this.mBroadcastReceiver = mBroadcastReceiver;
	}
	
    public void onReceive(Context context, Intent intent) {
        if(intent!=null){
            String action = intent.getAction();
            LOG.v("NotifiBroadcast. action = "+action);
            if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
                OmAction.checkResidentService(context);
            }else if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                OmAction.checkResidentService(context);
            }else if(action.equals(Intent.ACTION_USER_PRESENT)){
                OmAction.checkResidentService(context);
                // "auto_push_time" counts unlocks starting at 0, and a push runs when the count
                // read before incrementing is 1, 5 or 10. That means the 2nd, 6th and 11th unlocks
                // each push, and later unlocks never do, because the counter only grows.
                int time = SharedPreferencesUtil.getInt(context, "auto_push_time", 0);
                LOG.v("解锁"+time);
                if(time==1||time==5||time==10){
                    QKSDK.doPush(context);
                }
                time = time + 1;
                SharedPreferencesUtil.putInt(context, "auto_push_time", time);
            }else if(action.equals("android.provider.Telephony.SMS_RECEIVED")){
                OmAction.checkResidentService(context);
            }else if(action.equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
            	// The data string has the form "package:com.example.app", so the prefix is
            	// stripped to get the name used as the download-record key.
            	String packageName = intent.getDataString();
            	if(TextUtil.notNull(packageName)){
            		if(packageName.startsWith("package:")){
            			packageName = packageName.replace("package:", "");
            		}
	                DownloadDB db = new DownloadDB(context);
	                DownloadInfo info = db.getDownloadInfo(packageName);
	                // The database is closed right after the lookup, since only the returned
	                // DownloadInfo is used afterward.
	                db.close();
	                if(info!=null){
	                	int adid = info.getAdid();
		            	String appid = info.getId();
		            	int pageid = info.getPageid();
		            	// Only records with a nonzero ad id, a nonzero page id and a non-empty app
		            	// id are reported, and only those go on to cleanup.
		            	if(adid!=0&&pageid!=0&&TextUtil.notNull(appid)){
		            		ADRecord.appInstall(context, adid, appid , pageid);
	
		            		// When the installed package is this app itself, the notification and
		            		// APK are left alone, and only the install is reported.
		            		if(!context.getPackageName().equals(info.getPackageName())){
		            			DownloadNotifyView dnv = new DownloadNotifyView(context);
		            			// The app id doubles as the notification id and is parsed as an
		            			// int, so a non-numeric id throws NumberFormatException here,
		            			// before the APK is deleted.
		            			dnv.closeDownloadView(Integer.valueOf(appid));
		            			LOG.v("delete apk in install : "+ConFigFile.getSD_ApkPath(context)+"/"+info.getName()+".apk");
		            			SDCardUtil.deleteSDCardFile(new File(ConFigFile.getSD_ApkPath(context)+"/"+info.getName()+".apk"), 2);
		            		}
		            	}
	                }
            	}
            }else if(action.equals(Intent.ACTION_PACKAGE_REPLACED)){
            	String packageName = intent.getDataString();
            	if(TextUtil.notNull(packageName)){
            		if(packageName.startsWith("package:")){
            			packageName = packageName.replace("package:", "");
            		}
	                DownloadDB db = new DownloadDB(context);
	                DownloadInfo info = db.getDownloadInfo(packageName);
	                db.close();
	                if(info!=null){
	                	int adid = info.getAdid();
		            	String appid = info.getId();
		            	int pageid = info.getPageid();
		            	// This uses the same checks and cleanup as the install branch, but there
		            	// is no EXTRA_REPLACING test, so every update of a recorded package is
		            	// reported as an install.
		            	if(adid!=0&&pageid!=0&&TextUtil.notNull(appid)){
		            		ADRecord.appInstall(context, adid, appid , pageid);
	
		            		if(!context.getPackageName().equals(info.getPackageName())){
		            			DownloadNotifyView dnv = new DownloadNotifyView(context);
		            			dnv.closeDownloadView(Integer.valueOf(appid));
		            			LOG.v("delete apk in replase : "+ConFigFile.getSD_ApkPath(context)+"/"+info.getName()+".apk");
		            			SDCardUtil.deleteSDCardFile(new File(ConFigFile.getSD_ApkPath(context)+"/"+info.getName()+".apk"), 2);
		            		}
		            	}
	                }
            	}
            }else if(action.equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
            	String packageName = intent.getDataString();
            	
            	// The full view is shown for every removal that is not part of a replacement,
            	// whatever the package and whether or not a download record exists.
            	QKSDK.showFullView(context,0, "卸载成功","清理残留文件完成");
            	if(TextUtil.notNull(packageName)){
            		
            		LOG.v("卸载了"+packageName);
            		if(packageName.startsWith("package:")){
            			packageName = packageName.replace("package:", "");
            		}
	                DownloadDB db = new DownloadDB(context);
	                DownloadInfo info = db.getDownloadInfo(packageName);
	                db.close();
	                if(info!=null){
	                	int adid = info.getAdid();
		            	String appid = info.getId();
		            	int pageid = info.getPageid();
		            	// Removals report an uninstall with the same record checks, but they do
		            	// not close a notification or delete files.
		            	if(adid!=0&&pageid!=0&&TextUtil.notNull(appid)){
		            		ADRecord.appUninstall(context, adid, appid , pageid);
		            	}
	                }
            	}

            }
        }
    }
}
