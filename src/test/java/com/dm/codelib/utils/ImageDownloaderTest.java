package com.dm.codelib.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

	@Test
	public void bitmapOrNullOnMainThread() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String img = AdServer.start(0, "stubs/ads.json") + "img/a.png";
		final Map<String, Bitmap> got = new HashMap<String, Bitmap>();
		final boolean[] offMain = { false };
		ImageDownloader.OnImageDownload l = new ImageDownloader.OnImageDownload() {
			@Override
			public void onDownloadSucc(Bitmap bitmap, String url) {
				offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
				got.put(url, bitmap);
			}
		};
		ImageDownloader.imageDownload(img, c, l, 8);
		ImageDownloader.imageDownload("", c, l, 8);
		ImageDownloader.imageDownload("http://localhost:1/img/b.png", c, l, 8);
		for (int i = 0; i < 200 && got.size() < 3; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, got.size());
		assertFalse(offMain[0]);
		assertEquals(8, got.get(img).getWidth()); // 16 px stand-in image scaled toward 8
		assertNull(got.get(""));
		assertNull(got.get("http://localhost:1/img/b.png"));
	}
}
