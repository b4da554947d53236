/*
 * Exercises each QKSDK view on a live Robolectric activity against the server started in setUp:
 * launch view, CP view, exit dialog, bottom and short banners, and push. Views are found by
 * resource name through App.getIdByName, and started activities, dialogs and popups are read from
 * Robolectric shadows. pageUrl takes one started intent off the queue, so each call matches one
 * tap. Show records are counted before and after, because other tests may record the same ad.
 */
package com.dm.llbx.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.TestHost.*;

import android.app.*;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.dm.llbx.common.App;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.push.*;
import com.qk.as.MimService;
import com.qk.as.listen.QkChoiceListener;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Each QKSDK view job on a live Activity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QKSDKViewsTest {
	/**
	 * Base URL returned by start; opened pages are expected under it.
	 */
	private static String host;
	private Application app = RuntimeEnvironment.getApplication();
	private Activity act;

	@Before
	public void setUp() throws Exception {
		host = start(app);
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The generic return lets callers assign to ImageView, TextView or CheckBox without a cast.
	 */
	private <T extends View> T find(View root, String id) {
		return root.findViewById(App.getIdByName(app, "id", id));
	}

	private String pageUrl() {
		return shadowOf(app).getNextStartedActivity().getStringExtra("url");
	}

	@Test
	public void launchViewShowsLocalThenRemoteAndClosesAfterItsTime() throws Exception {
		long shows = logged("recordType=show", "adAppId=101,", "pageId=1,"); // other tests show it too
		// The local picture is present at once. The remote one counts as loaded when it gets its
		// click listener, which the wait below watches for.
		QKSDK.showLaunchView(act, 0, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertNotNull(((ImageView) find(d.getWindow().getDecorView(), "dm_appstart_main_img_local")).getDrawable());
		ImageView remote = find(d.getWindow().getDecorView(), "dm_appstart_main_img_remote");
		await(() -> remote.hasOnClickListeners());
		assertNotNull(remote.getDrawable());
		await(() -> logged("recordType=show", "adAppId=101,", "pageId=1,") == shows + 1);
		// The dialog closes by itself once its time is up.
		await(() -> !d.isShowing());
	}

	@Test
	public void cpViewAppearsOnlyWithItsPicture() throws Exception {
		QKSDK.showCPView(act);
		// The CP dialog is not shown synchronously; it appears only after its picture is fetched.
		assertNull(ShadowDialog.getLatestDialog());
		await(() -> ShadowDialog.getLatestDialog() != null);
		ImageView remote = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dm_cp_main_img_remote");
		assertNotNull(remote.getDrawable());
		assertTrue(remote.hasOnClickListeners());
	}

	@Test
	public void cpViewStaysHiddenWhenItsActivityFinishesFirst() throws Exception {
		long shows = logged("recordType=show", "pageId=14,");
		QKSDK.showCPView(act);
		// Finishing first must leave no dialog, although the show is still recorded with pageId
		// 14.
		act.finish();
		await(() -> logged("recordType=show", "pageId=14,") == shows + 1);
		Thread.sleep(300); // the picture's download
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void exitViewTitlesReportsChoiceAndOpensTickedAd() throws Exception {
		StringBuilder said = new StringBuilder();
		QkChoiceListener l = new QkChoiceListener() {
			public void ok() { said.append("ok,"); }
			public void cancel() { said.append("cancel,"); }
		};
		// A given title is shown as is; a null title falls back to the package name.
		for (String title : new String[] { "退出?", null }) {
			QKSDK.showExitView(act, title, l);
			View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertEquals(title == null ? app.getPackageName() : title, ((TextView) find(v, "dm_closedialog_tv_title")).getText().toString());
			// The choice row turns visible once the ad has loaded.
			await(() -> find(v, "dm_closedialog_lin_choice").getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, find(v, "dm_closedialog_img_gg").getVisibility());
			if (title != null) { // cb5, a download: cancel
				find(v, "dm_closedialog_tv_cancel").performClick();
			} else { // cb6, a link: tick and ok opens it
				((CheckBox) find(v, "dm_closedialog_checkbox")).setChecked(true);
				find(v, "dm_closedialog_tv_ok").performClick();
			}
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// The listener saw cancel and then ok, in loop order.
		assertEquals("cancel,ok,", said.toString());
		// Only the ticked link ad started an activity; the cancelled download started none.
		assertEquals(host + "page/cb6.html", pageUrl());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bomAndShortBannerShowTheirAdsAndTapsOpenThem() throws Exception {
		// Set before showBomView so the bottom banner picks its link ad.
		com.dm.codelib.utils.SharedPreferencesUtil.putInt(app, "RollTime11", 1); // fb8, a link
		QKSDK.showBomView(act);
		await(() -> shadowOf(app).getLatestPopupWindow() != null);
		PopupWindow bom = shadowOf(app).getLatestPopupWindow();
		assertEquals("Fb 8", ((TextView) find(bom.getContentView(), "dm_banner_bom_txt_name")).getText().toString());
		// A tap on the banner both dismisses the popup and opens the link.
		find(bom.getContentView(), "dm_banner_bom_content").performClick();
		assertFalse(bom.isShowing());
		assertEquals(host + "page/fb8.html", pageUrl());

		QKSDK.showShortBanner(act);
		// Waiting for a popup other than bom makes sure the short banner's own window is read.
		await(() -> shadowOf(app).getLatestPopupWindow() != bom);
		PopupWindow sb = shadowOf(app).getLatestPopupWindow();
		View v = sb.getContentView();
		assertTrue(sb.isShowing());
		// The names and descriptions of both ads are joined in row order and checked in one
		// assertion.
		assertEquals("Sb 9好玩9Sb 10好玩10", ((TextView) find(v, "dm_shortbanner_bom_txt_name_1_name")).getText() + ""
				+ ((TextView) find(v, "dm_shortbanner_bom_txt_name_1_ms")).getText() + ((TextView) find(v, "dm_shortbanner_bom_txt_name_2_name")).getText()
				+ ((TextView) find(v, "dm_shortbanner_bom_txt_name_2_ms")).getText());
		// Both ads are reported in one show record with pageId 12.
		await(() -> logged("recordType=show", "adAppId=109,110,", "pageId=12,") == 1);
		find(v, "dm_shortbanner_bom_content_2").performClick();
		assertFalse(sb.isShowing());
		assertEquals(host + "page/sb10.html", pageUrl());
	}

	@Test
	public void pushPostsNotificationForServiceAndAlarmsAreReplaced() throws Exception {
		long shows = logged("recordType=show", "adAppId=113,", "pageId=9,");
		QKSDK.doPush(act);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted asynchronously under PUSH_ID.
		await(() -> shadowOf(nm).getNotification(PushNotifiView.PUSH_ID) != null);
		Notification n = shadowOf(nm).getNotification(PushNotifiView.PUSH_ID);
		assertEquals("Pn 13", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("好玩13", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The tap goes to MimService with the push click action and the ad, and MimService passes
		// the ad to processClick with 9.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PushNotifiView.getACTION_Click(app), tap.getAction());
		assertEquals(MimService.class.getName(), tap.getComponent().getClassName());
		assertEquals("113", ((AppInfo) tap.getSerializableExtra("info")).getAppId());
		await(() -> logged("recordType=show", "adAppId=113,", "pageId=9,") == shows + 1);

		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// One alarm per time, each repeating daily and carrying command_push 1, the extra that
		// MimService reads to call doPush.
		PushAlarmCom.addAlarm(app, "08:30", 0);
		PushAlarmCom.addAlarm(app, "20:00", 1);
		assertEquals(2, shadowOf(am).getScheduledAlarms().size());
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
			long in = a.getTriggerAtMs() - System.currentTimeMillis();
			// The delay must fall in (0, one day], so a time that has already passed today must
			// move to the next day.
			assertTrue(in > 0 && in <= AlarmManager.INTERVAL_DAY);
			assertEquals(1, shadowOf(a.operation).getSavedIntent().getIntExtra("command_push", 0));
		}
		// initAlarm leaves no alarms, which removes the two just added.
		PushAlarmCom.initAlarm(app);
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}
}
