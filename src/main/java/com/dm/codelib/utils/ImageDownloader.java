package com.dm.codelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载图片，按size缩小解码，在主线程回调（失败或url为空时bitmap为null）
 */
public class ImageDownloader {

	public interface OnImageDownload {
		public void onDownloadSucc(Bitmap bitmap, String url);
	}

	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static void imageDownload(final String url, Context c, final OnImageDownload l, final int size) {
		final Handler handler = new Handler(Looper.getMainLooper());
		if (!TextUtil.notNull(url)) {
			callback(handler, l, null, url);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = decode(load(url), size);
				} catch (Exception e) {
					LOG.v("imageDownload " + url + " : " + e);
				}
				callback(handler, l, bitmap, url);
			}
		});
	}

	private static void callback(Handler handler, final OnImageDownload l, final Bitmap bitmap, final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onDownloadSucc(bitmap, url);
			}
		});
	}

	private static byte[] load(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			return FileUtil.readStream(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static Bitmap decode(byte[] data, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int max = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (size > 0 && max / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
