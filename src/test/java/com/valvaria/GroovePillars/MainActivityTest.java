/*
 * Launches MainActivity against the server named by the qk.server property or, when that property
 * is unset, the one TestHost.start launches. It checks that an AppStartDialog is showing and that
 * five section files appear in the files directory.
 */
package com.valvaria.GroovePillars;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dm.llbx.view.AppStartDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The launcher against the stand-in server shows the launch dialog and caches the server's sections. */
	@Test
	public void startShowsLaunchViewAndCachesSections() throws Exception {
		String server = System.getProperty("qk.server"); // the README's run: a stand-in started by hand
		System.setProperty("qk.host", server != null ? server : stub.TestHost.start(RuntimeEnvironment.getApplication()));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AppStartDialog && dialog.isShowing());
		String[] names = { "banner.info", "mainfind.info", "applist.info", "gamelist.info", "push.info" };
		for (String name : names) {
			File f = new File(activity.getFilesDir(), name);
			// Background requests write these files, so each one is awaited instead of checked
			// once.
			stub.TestHost.await(() -> f.exists());
		}
	}
}
