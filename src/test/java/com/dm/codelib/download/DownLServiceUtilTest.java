/*
 * Robolectric test of DownLServiceUtil.startDownload. A served download must write the file, post
 * notification 77, store a row in DownloadDB, broadcast the ok action and start the installer. A
 * refused connection must leave none of these behind.
 */
package com.dm.codelib.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.TestHost.*;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dm.llbx.info.ConFigFile;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DownLServiceUtilTest {
	private Application app = RuntimeEnvironment.getApplication();
	private ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/**
	 * The id becomes the notification id checked below, and the file is named from the name plus
	 * .apk inside the directory passed to startDownload.
	 */
	private File download(String url) throws Exception {
		DownloadInfo info = new DownloadInfo();
		info.setId("77");
		info.setName("game");
		info.setPackageName("com.x.game");
		info.setUrl(url);
		info.setAdid(5);
		info.setPageid(4);
		DownLServiceUtil.startDownload(app, info, ConFigFile.getSD_ApkPath(app));
		return new File(ConFigFile.getSD_ApkPath(app), "game.apk");
	}

	@Test
	public void downloadSavesBroadcastsAndInstalls() throws Exception {
		File apk = download(start(app) + "apk/x.apk");
		// The test waits for the installer start, then checks the earlier effects.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(17, apk.length()); // "PK\3\4 stand-in apk"
		assertNotNull(nm.getNotification(77).contentIntent);
		DownloadDB db = new DownloadDB(app);
		// The row is looked up by package name and must keep the id, ad id and page id set on the
		// DownloadInfo.
		DownloadInfo row = db.getDownloadInfo("com.x.game");
		db.close();
		assertEquals("77", row.getId());
		assertEquals(5, row.getAdid());
		assertEquals(4, row.getPageid());
		assertEquals(DownLServiceUtil.getBROADCAST_DOWNLOAD_OK(app), shadowOf(app).getBroadcastIntents().get(0).getAction());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void failureClosesNotificationAndLeavesNothing() throws Exception {
		// Port 1 on localhost refuses the connection, so the download fails quickly.
		File apk = download("http://localhost:1/apk/x.apk");
		Thread.sleep(500); // connection refused at once
		// Idling the main looper runs any posted failure handling before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// No notification may remain after a failure.
		assertEquals(0, nm.size());
		assertFalse(apk.exists());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
