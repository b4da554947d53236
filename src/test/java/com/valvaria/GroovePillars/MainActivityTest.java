package com.valvaria.GroovePillars;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dm.llbx.view.AppStartDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The launcher against the stand-in server shows the launch dialog and caches the server's sections. */
	@Test
	public void startShowsLaunchViewAndCachesSections() throws Exception {
		System.setProperty("qk.host", stub.AdServer.start(0, "stubs/ads.json"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AppStartDialog && dialog.isShowing());
		String[] names = { "banner.info", "mainfind.info", "applist.info", "gamelist.info", "push.info" };
		for (String name : names) {
			File f = new File(activity.getFilesDir(), name);
			for (int i = 0; i < 200 && !f.exists(); i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(name, f.exists());
		}
	}
}
