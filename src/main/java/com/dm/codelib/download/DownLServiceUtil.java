package com.dm.codelib.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dm.codelib.utils.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载安装包到 apkDir/<name>.apk（进度通知），完成后记录、广播并打开安装界面
 */
public class DownLServiceUtil {

	public static String getBROADCAST_DOWNLOAD_OK(Context c) {
		return c.getPackageName() + "DownloadOk";
	}

	public static void startDownload(final Context c, final DownloadInfo info, final String apkDir) {
		new Thread() {
			@Override
			public void run() {
				download(c.getApplicationContext(), info, apkDir);
			}
		}.start();
	}

	private static void download(Context c, DownloadInfo info, String apkDir) {
		int id = Integer.valueOf(info.getId());
		DownloadNotifyView view = new DownloadNotifyView(c);
		File apk = new File(apkDir, info.getName() + ".apk");
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			in = conn.getInputStream();
			long total = conn.getContentLength(), done = 0, start = System.currentTimeMillis();
			view.showDownloadView(id, info.getName(), 0, total, 0, null);
			apk.getParentFile().mkdirs();
			out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n, last = 0;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				if (percent != last) {
					last = percent;
					view.showDownloadView(id, info.getName(), done, total, done * 1000 / Math.max(1, System.currentTimeMillis() - start), null);
				}
			}
			out.close();
			if (total > 0 && done != total) {
				throw new IOException("incomplete " + done + "/" + total);
			}
			view.showDownloadView(id, info.getName(), done, done, 0, installIntent(apk));
			DownloadDB db = new DownloadDB(c);
			db.save(info);
			db.close();
			c.sendBroadcast(new Intent(getBROADCAST_DOWNLOAD_OK(c)));
			installApk(c, apk);
		} catch (Exception e) {
			LOG.v("download " + info.getUrl() + " : " + e);
			view.closeDownloadView(id);
			apk.delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private static Intent installIntent(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void installApk(Context c, File apk) {
		c.startActivity(installIntent(apk));
	}
}
