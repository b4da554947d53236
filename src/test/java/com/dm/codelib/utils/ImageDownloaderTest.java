/*
 * Calls ImageDownloader.imageDownload with three URLs: a served PNG, an empty string and a refused
 * port. It expects one callback per URL, all on the main thread, a bitmap width of 8 for the
 * served image and null for the other two.
 */
package com.dm.codelib.utils;

import static org.junit.Assert.*;
import static stub.TestHost.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

	@Test
	public void bitmapOrNullOnMainThread() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String img = start(c) + "img/a.png";
		final Map<String, Bitmap> got = new HashMap<String, Bitmap>();
		// A one-element array lets the anonymous listener record any callback seen off the main
		// looper.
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
		// The wait counts results, so the order of the three callbacks does not matter.
		await(() -> got.size() >= 3);
		assertEquals(3, got.size());
		assertFalse(offMain[0]);
		assertEquals(8, got.get(img).getWidth()); // 16 px stand-in image scaled toward 8
		assertNull(got.get(""));
		assertNull(got.get("http://localhost:1/img/b.png"));
	}
}
