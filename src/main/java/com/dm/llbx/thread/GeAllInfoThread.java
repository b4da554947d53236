/*
 * Fetches a combined configuration response with one POST, splits its top-level string sections
 * into separate cached files in app storage, stores a few integer and string settings in shared
 * preferences, and then passes the raw response text to the handler. Each section is optional: a
 * missing key or an empty value leaves whatever was cached or stored before untouched. A failure
 * inside the try block stops parsing at that point, so later sections are not written, but the
 * handler still receives the message. A response that TextUtil.notNull rejects skips both the
 * caching and the handler message.
 */
package com.dm.llbx.thread;

import android.content.Context;
import android.os.Handler;

import com.dm.codelib.utils.FileUtil;
import com.dm.codelib.utils.LOG;
import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.info.SDKString;
import com.dm.llbx.info.SysHostUtil;

import java.util.Map;

import org.json.JSONObject;

public class GeAllInfoThread extends BaseHttpThread {

	/**
	 * Context used for every file write and preference write below; the thread keeps it for as
	 * long as it runs.
	 */
	private Context	c;
	public GeAllInfoThread(Handler handler, Map<String, String> maps, Context c) {
		super(handler, maps);
		this.c = c;
	}
	
	@Override
	public void run() {
		// run() is overridden without calling super.run(): the response is parsed and cached here,
		// then handed to the handler.
		String url = SysHostUtil.getMainUrl() + "mobileapi/2";
		LOG.v(getFullUrl(url, maps));
		// Everything that follows depends on this body: a value TextUtil.notNull rejects skips
		// parsing and the handler message alike.
		String value = doBaseHttpPost(url);
		if(TextUtil.notNull(value)) {
			try {
				JSONObject job_main = new JSONObject(value);
				if(job_main.has("applicationCenter")) {
					String info = job_main.getString("applicationCenter");
					if(TextUtil.notNull(info)) {
						// Each section is saved as UTF-8 bytes under a fixed file name, so any
						// reader of these caches must use exactly the same names.
						FileUtil.writeDateFile("applist.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("gameCenter")) {
					String info = job_main.getString("gameCenter");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("gamelist.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("readCenter")) {
					String info = job_main.getString("readCenter");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("readcenter.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("eBusinessCenter")) {
				}
				if(job_main.has("findCenter")) {
					String info = job_main.getString("findCenter");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("mainfind.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("generalBanner")) {
					String info = job_main.getString("generalBanner");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("banner.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("footBanner")) {
					String info = job_main.getString("footBanner");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("bombanner.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("mixPage")) {
					String info = job_main.getString("mixPage");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("endview.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("confirmationBox")) {
					String info = job_main.getString("confirmationBox");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("hintdialog.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("speedUpMaster")) {
					String info = job_main.getString("speedUpMaster");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("jsds.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("loadingTipBox")) {
					String info = job_main.getString("loadingTipBox");
					if(TextUtil.notNull(info)) {
						// This is the same file name GetCPViewInfoThread passes to commonRun.
						FileUtil.writeDateFile("loadingdialog.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("pushNotificationBar")) {
					String info = job_main.getString("pushNotificationBar");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("push.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("smallBar")) {
					String info = job_main.getString("smallBar");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("shortbanner.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("globalParameter")) {
					String info = job_main.getString("globalParameter");
					if(TextUtil.notNull(info)) {
						// Unlike the other sections, globalParameter is not cached as a file; its
						// text goes straight to SDKString.initInfo together with the context.
						SDKString.initInfo(info, c);
					}
				}
				if(job_main.has("suspendedBall")) {
					String info = job_main.getString("suspendedBall");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("flview.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("permanentTaskbar")) {
					String info = job_main.getString("permanentTaskbar");
					if(TextUtil.notNull(info)) {
						FileUtil.writeDateFile("mnfview.info", info.getBytes("utf-8"), c);
					}
				}
				if(job_main.has("appInfo")) {
					// getJSONObject throws if appInfo is not an object, which jumps to the catch
					// block and leaves appKeys unprocessed.
					JSONObject job_info = job_main.getJSONObject("appInfo");
					if(job_info.has("isTwoConfirm")) {
						SharedPreferencesUtil.putInt(c, "isTwoConfirm", job_info.getInt("isTwoConfirm"));
					}
					if(job_info.has("isSelectedExit")) {
						SharedPreferencesUtil.putInt(c, "isSelectedExit", job_info.getInt("isSelectedExit"));
					}
					if(job_info.has("triggerrate")) {
						// stored as a percentage
						int v = (int) (job_info.getDouble("triggerrate")*100);
						SharedPreferencesUtil.putInt(c, "triggerrate", v);
					}
					if(job_info.has("desktopsideslip")) {
						SharedPreferencesUtil.putInt(c, "desktopsideslip", job_info.getInt("desktopsideslip"));
					}
				}
				if(job_main.has("appKeys")) {
					JSONObject job_appkeys = job_main.getJSONObject("appKeys");
					// The numeric string keys are mapped to named preferences: "3" is stored as
					// jdkey and "2" as mogopushkey.
					if(job_appkeys.has("3")) {
						SharedPreferencesUtil.putString(c, "jdkey", job_appkeys.getString("3"));
					}
					if(job_appkeys.has("2")) {
						SharedPreferencesUtil.putString(c, "mogopushkey", job_appkeys.getString("2"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(handler != null) {
				// Message what 1 carries the whole raw response string, not the parsed sections.
				handler.obtainMessage(1, value).sendToTarget();
			}
		}
	}

}
