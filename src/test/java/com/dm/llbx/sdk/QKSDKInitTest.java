/*
 * Runs QKSDK.init against the local ad server and checks what it leaves behind: twelve cached
 * .info files, push times and cache timeouts from the server's config, stored preferences, two
 * push alarms, two delayed bottom-banner tasks and a launcher shortcut broadcast. A second test
 * makes two time strings in the served JSON non-numeric, showing that each bad value skips only
 * its own step. A third shows that setAppInfo values reach the first request and that turning
 * autoshow off stops the alarms and the shortcut.
 */
package com.dm.llbx.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.dm.codelib.utils.FileUtil;
import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.llbx.common.SDKStringCacheUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QKSDKInitTest {

	@Test
	public void initCachesSectionsStoresSettingsThenSchedulesPushAndBanner() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		stub.TestHost.start(app);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		QKSDK.init(app);
		// At least two alarms means the push schedule has been set.
		stub.TestHost.await(() -> shadowOf(am).getScheduledAlarms().size() >= 2);
		String[] files = { "applist.info", "gamelist.info", "readcenter.info", "mainfind.info", "banner.info", "bombanner.info",
				"endview.info", "hintdialog.info", "loadingdialog.info", "push.info", "shortbanner.info", "mnfview.info" };
		for (String f : files) {
			assertTrue(f, new File(app.getFilesDir(), f).isFile());
		}
		assertTrue(FileUtil.readDateFile("push.info", app).contains("\"alerttime\":\"08:30#20:00\""));
		// 120000 ms is the two-minute WIFI cache time.
		assertEquals(120000, SDKStringCacheUtil.getLong("CONFIG_CACHE_WIFI_TIMEOUT", 1, app));
		assertEquals(100, SharedPreferencesUtil.getInt(app, "triggerrate", 0));
		assertEquals(1, SharedPreferencesUtil.getInt(app, "isTwoConfirm", 0));
		// push alarms at 08:30 and 20:00, bottom banner after 5 s and 30 s
		assertEquals(2, shadowOf(am).getScheduledAlarms().size());
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Delays of the first and last main-looper tasks, measured from now, must match the 5 s
		// and 30 s banner times.
		assertEquals(5000, main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
		assertEquals(30000, main.getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
		// isSelectedExit 0: the desk shortcut opens the list page
		Intent shortcut = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		// The extra is read from the shortcut's own launch intent, which travels inside the
		// broadcast.
		assertEquals(2, ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getIntExtra("FRAGMNET_TYPE", 0));
	}

	@Test
	public void nonNumericTimesFromTheServerLeaveTheRestOfInitRunning() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		stub.TestHost.start(app);
		// Copies the served JSON with the second banner delay and one push time made non-numeric.
		File data = File.createTempFile("ads", ".json");
		Files.write(data.toPath(), new String(Files.readAllBytes(Paths.get("stubs/ads.json")), StandardCharsets.UTF_8)
				.replace("\"5#30\"", "\"5#x\"").replace("\"08:30#20:00\"", "\"08:30#xx:00\"").getBytes(StandardCharsets.UTF_8));
		// qk.host is set to the address of a second server that serves the edited file.
		System.setProperty("qk.host", stub.AdServer.start(0, data.getPath()));
		QKSDK.init(app);
		stub.TestHost.await(() -> !shadowOf(app).getBroadcastIntents().isEmpty()); // the desk shortcut, last of the handler's steps
		// Only the valid 08:30 alarm and the 5 s banner task remain, so each bad field drops just
		// its own entry.
		assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		assertEquals(5000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
	}

	@Test
	public void setAppInfoGoesInRequestsAndAutoShowOffStopsInitsAds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		stub.TestHost.start(app);
		// Both are set before init, so the first request already carries the app id and channel.
		QKSDK.setAppInfo(app, 4242, "mine");
		QKSDK.setAutoShow(app, false);
		try {
			QKSDK.init(app);
			stub.TestHost.await(() -> stub.TestHost.logged("mobileapi/1", "appId=4242,", "channelId=mine,") == 1);
			// Waits for a setting that init stores from the config before checking that nothing
			// was scheduled.
			stub.TestHost.await(() -> SharedPreferencesUtil.getInt(app, "desktopsideslip", -1) == 1);
			// The sleep and idle give any late alarm or broadcast time to appear before asserting
			// that none did.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
			assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		} finally {
			// Restores autoshow even when an assert fails, so later tests run with it on.
			QKSDK.setAutoShow(app, true);
		}
	}
}
