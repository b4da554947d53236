/*
 * Drives ViewOm.setTextView and processClick for download and link ads. A download ad's button
 * reads 下载 until the apk exists, 安装 once it does, and 打开 once the package is installed with a
 * launcher activity. With isTwoConfirm 1, a download tap first raises a TwoDialog: its cancel does
 * nothing and its ok downloads and starts the installer. A link ad opens DimActivity with url and
 * title when innerlink is 1, and otherwise opens a browser VIEW intent.
 */
package com.dm.llbx.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.TestHost.*;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.llbx.info.*;
import com.dm.llbx.view.TwoDialog;
import com.qk.as.DimActivity;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewOmTest {
	private Application app = RuntimeEnvironment.getApplication();
	private Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * showform goes to setAppDoType; the tests use 104 for a download ad and 2 for a link ad.
	 */
	private AppInfo info(String showform, String url) {
		AppInfo i = new AppInfo();
		i.setAppId("77");
		i.setAppName("Dl");
		i.setAppSize("3M");
		i.setAD_ID(5);
		i.setAppDoType(showform);
		i.setAppPackageName("com.demo.dl");
		i.setAppDownloadUrl(url);
		return i;
	}

	/** text of the row button, then a tap on it */
	private String tap(AppInfo info) {
		// setTextView both labels the view and sets its click handler; the 3 shows up as the
		// pageId of the click records.
		TextView tv = new TextView(act);
		ViewOm.setTextView(act, tv, info, 3);
		tv.performClick();
		return tv.getText().toString();
	}

	private void twoDialog(String button) {
		TwoDialog d = (TwoDialog) ShadowDialog.getLatestDialog();
		// The dialog's first line must name the app given to setAppName.
		assertEquals("即将下载“Dl”", ((TextView) d.findViewById(App.getIdByName(app, "id", "dm_two_dialog_tv_content_1"))).getText().toString());
		d.findViewById(App.getIdByName(app, "id", "dm_two_dialog_tv_" + button)).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void downloadAdAsksThenDownloadsInstallsOrOpens() throws Exception {
		start(app);
		// With isTwoConfirm 1, each download tap below raises the dialog.
		SharedPreferencesUtil.putInt(app, "isTwoConfirm", 1);
		AppInfo info = info("104", SysHostUtil.getMainUrl() + "apk/dl.apk");
		info.setAppId("78"); // its own click records
		// The apk is named from the app name plus .apk, not from the package name.
		File apk = new File(ConFigFile.getSD_ApkPath(app), "Dl.apk");
		assertEquals("下载", tap(info));
		twoDialog("cancel");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(apk.exists());
		tap(info);
		twoDialog("ok");
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData()); // downloaded, installer
		await(() -> logged("recordType=click", "adAppId=78,", "pageId=3,") == 3); // each tap and the ok

		// With confirm off and the apk already on disk, a tap installs at once with no dialog.
		SharedPreferencesUtil.putInt(app, "isTwoConfirm", 0);
		assertEquals("安装", tap(info));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.demo.dl";
		shadowOf(app.getPackageManager()).installPackage(pi);
		ComponentName main = new ComponentName("com.demo.dl", "com.demo.dl.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
		// Confirm is switched back on to show that an installed app opens without any dialog.
		SharedPreferencesUtil.putInt(app, "isTwoConfirm", 1);
		assertEquals("打开", tap(info));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(main, open.getComponent());
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void linkAdOpensInnerPageOrBrowser() {
		AppInfo info = info("2", "http://x.test/p.html");
		info.setInnerlink(1);
		assertEquals("查看", tap(info));
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(DimActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://x.test/p.html", page.getStringExtra("url"));
		assertEquals("Dl", page.getStringExtra("title"));
		info.setInnerlink(0);
		// Starting from the application context works because the intent carries NEW_TASK, which a
		// non-activity start requires.
		ViewOm.processClick(app, info, 3, false);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://x.test/p.html"), web.getData());
		assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// A null AppInfo is ignored and starts nothing.
		ViewOm.processClick(act, null, 3, false);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
