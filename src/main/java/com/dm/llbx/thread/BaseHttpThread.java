package com.dm.llbx.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dm.codelib.utils.FileUtil;
import com.dm.codelib.utils.LOG;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.CacheHelper;
import com.dm.llbx.info.SysHostUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of the requests to the ad server: posts the maps as a form and answers the handler.
 */
public class BaseHttpThread extends Thread {

	protected Handler handler;
	protected Map<String, String> maps;

	public BaseHttpThread(Handler handler, Map<String, String> maps) {
		this.handler = handler;
		this.maps = maps;
	}

	private static String getParams(Map<String, String> maps) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : maps.entrySet()) {
				if (e.getValue() != null) {
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/** url?k=v&... (for the log) */
	public String getFullUrl(String url, Map<String, String> maps) {
		return url + "?" + getParams(maps);
	}

	/** Posts the maps to url as a form: the response body, or null on failure or a status other than 200. */
	public String doBaseHttpPost(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(getParams(maps).getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(FileUtil.readStream(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			LOG.v("doBaseHttpPost " + url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * A fresh cache file gives its text; a stale or missing one (with a network, or refresh) asks
	 * mobileapi/3 and rewrites the file, or falls back to the file when the server fails. The
	 * handler gets what 1 with the JSON text, or what -1 when there is none.
	 */
	protected void commonRun(Context c, String cacheFile, boolean refresh) {
		String value = null;
		try {
			int state = CacheHelper.caCheAvailability(new File(c.getFilesDir(), cacheFile), c, 0, 0);
			if (state == 1 && !refresh) {
				value = FileUtil.readDateFile(cacheFile, c);
			} else if (state != -1) {
				String url = SysHostUtil.getMainUrl() + "mobileapi/3";
				LOG.v(getFullUrl(url, maps));
				value = doBaseHttpPost(url);
				if (TextUtil.notNull(value)) {
					FileUtil.writeDateFile(cacheFile, value.getBytes("utf-8"), c);
				} else {
					value = FileUtil.readDateFile(cacheFile, c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (handler != null) {
			Message msg = handler.obtainMessage();
			if (TextUtil.notNull(value)) {
				msg.what = 1;
				msg.obj = value;
			} else {
				msg.what = -1;
			}
			handler.sendMessage(msg);
		}
	}
}
