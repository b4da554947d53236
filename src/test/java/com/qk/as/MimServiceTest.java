/*
 * Tests MimService and BootReceiver under Robolectric. Robolectric only records the service starts
 * made by SDK calls such as showBall or showNtf, so deliver feeds them into one lazily built
 * ServiceController. Results are read from the shadow window, notification, activity and alarm
 * managers, and server records are counted through TestHost.logged. The service lives for the
 * whole test, so each step builds on the windows, files and preferences left by the earlier ones.
 */
package com.qk.as;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.TestHost.*;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.*;
import android.widget.ImageView;

import com.dm.codelib.download.*;
import com.dm.codelib.utils.*;
import com.dm.llbx.activity.*;
import com.dm.llbx.info.ConFigFile;
import com.dm.llbx.push.*;
import com.dm.llbx.sdk.QKSDK;
import com.dm.llbx.view.MainNotifiView;

import java.io.File;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MimServiceTest {
	private static String host;
	private Application app;
	/**
	 * Built on the first send and then reused, so every later intent reaches the same service
	 * instance and its windows.
	 */
	private ServiceController<MimService> svc;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = start(app);
	}

	private void send(Intent i) {
		if (svc == null) {
			svc = Robolectric.buildService(MimService.class, i).create();
		}
		// withIntent sets the intent that onStartCommand receives; 0 and 1 are the flags and the
		// start id.
		svc.withIntent(i).startCommand(0, 1);
	}

	/** hands this app's started service intents to the service */
	private void deliver() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			assertEquals(app.getPackageName(), i.getComponent().getPackageName());
			send(i);
		}
	}

	private List<View> views() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private ShadowNotificationManager nm() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** down at the first point, moves, up at the last */
	private static void touch(View v, float... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			// The first pair is ACTION_DOWN, the last pair ACTION_UP and any pair between them
			// ACTION_MOVE; for example, (10,10, 60,110, 60,110) gives down, move, up.
			int a = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, xy[i], xy[i + 1], 0));
		}
	}

	@Test
	public void ballSitsAtItsPlaceDragsWhenDynamicTapsAndCloses() {
		QKSDK.setFlViewMode(app, QKSDK.FL_MODE_ALL);
		QKSDK.setFlViewPosition(app, false, 40);
		QKSDK.showStaticBall(app);
		deliver();
		ImageView ball = (ImageView) views().get(0);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE, lp.type);
		// With position (false, 40), the static ball is expected at the right edge, where x plus
		// its drawable width equals the screen width, and 40 % of the way down; a 470-pixel-high
		// screen gives 470 * 40 / 100 = 188.
		assertEquals(dm.widthPixels, lp.x + ball.getDrawable().getIntrinsicWidth());
		assertEquals(dm.heightPixels * 40 / 100, lp.y);
		int x = lp.x;
		// Dragging a static ball must neither move it nor start an activity.
		touch(ball, 10, 10, 60, 110, 60, 110);
		assertEquals(x, lp.x);
		assertEquals(dm.heightPixels * 40 / 100, lp.y);
		assertNull(shadowOf(app).getNextStartedActivity());

		QKSDK.setFlViewPosition(app, true, 10);
		// showBall on the ball already shown keeps the same view and moves it to the left edge and
		// a tenth of the way down.
		QKSDK.showBall(app);
		deliver();
		assertEquals(Arrays.asList(ball), views());
		assertEquals(0, lp.x);
		assertEquals(dm.heightPixels / 10, lp.y);
		// A drag moves the ball by its offset from the down point: going from (10,10) to (60,110)
		// adds 50 to x and 100 to y.
		touch(ball, 10, 10, 30, 50, 60, 110, 60, 110);
		assertEquals(50, lp.x);
		assertEquals(dm.heightPixels / 10 + 100, lp.y);
		// Down and up at the same point count as a tap, which is expected to open the find center
		// in DimActivity.
		touch(ball, 10, 10, 10, 10);
		Intent find = shadowOf(app).getNextStartedActivity();
		assertEquals(DimActivity.class.getName(), find.getComponent().getClassName());
		assertEquals(EntranceActivityUtil.Fragment_FindCenter, find.getIntExtra(EntranceActivityUtil.FragmnetType, 0));

		QKSDK.closeBall(app);
		deliver();
		assertTrue(views().isEmpty());
	}

	@Test
	public void flViewModeDecidesWhenBallShows() {
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.home";
		home.activityInfo.name = "com.home.L";
		// Registers com.home as the home activity, so that package resolves as the launcher.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		String me = app.getPackageName();
		// Each case holds the mode, the package on top and whether the ball must show; for
		// example, FL_MODE_LAUNCHER shows over com.home but not over this app, and FL_MODE_ALL
		// shows over any package.
		Object[][] cases = { { QKSDK.FL_MODE_SINGLE, me, true }, { QKSDK.FL_MODE_SINGLE, "com.home", false },
				{ QKSDK.FL_MODE_LAUNCHER, "com.home", true }, { QKSDK.FL_MODE_LAUNCHER, me, false },
				{ QKSDK.FL_MODE_SINGLE_LAUNCHER, "com.home", true }, { QKSDK.FL_MODE_SINGLE_LAUNCHER, me, true },
				{ QKSDK.FL_MODE_SINGLE_LAUNCHER, "com.x", false }, { QKSDK.FL_MODE_ALL, "com.x", true } };
		QKSDK.showBall(app);
		deliver();
		for (Object[] c : cases) {
			QKSDK.setFlViewMode(app, (Integer) c[0]);
			top((String) c[1]);
			assertEquals(Arrays.toString(c), c[2], views().size() == 1);
		}
		QKSDK.closeBall(app);
		deliver();
		top(me);
		assertTrue(views().isEmpty());
	}

	/** puts pkg in front and lets the ball's periodic check run */
	private void top(String pkg) {
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		t.topActivity = new ComponentName(pkg, pkg + ".A");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(t));
		// Advances the main looper's clock by two seconds, so delayed callbacks due in that span
		// run before the view count is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void stripOpensServiceListAndGoesWhenClosedOrSwitchedOff() {
		QKSDK.showHiView(app);
		deliver();
		View strip = views().get(0);
		// A tap at (5,100) on the strip is expected to open the end view with type TYPE_Service.
		touch(strip, 5, 100, 5, 100);
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals(EntranceActivityUtil.Fragment_EndView, list.getIntExtra(EntranceActivityUtil.FragmnetType, 0));
		assertEquals(EndViewFragment.TYPE_Service, list.getIntExtra("type", 0));
		QKSDK.closeHiView(app);
		deliver();
		assertTrue(views().isEmpty());
		QKSDK.showHiView(app);
		deliver();
		assertEquals(1, views().size());
		// With desktopsideslip at 0, the next showHiView is expected to remove the strip instead
		// of showing it.
		SharedPreferencesUtil.putInt(app, "desktopsideslip", 0);
		QKSDK.showHiView(app);
		deliver();
		assertTrue(views().isEmpty());
	}

	@Test
	public void permanentNotificationClosesOtherOpensSlotAndCloses() throws Exception {
		String rec = ConFigFile.getFile_MainNTFRecord(app);
		// The record file names com.other, and that package is installed, so this app has another
		// app's notification to close.
		FileUtil.writeSDCardFile(rec, "com.other".getBytes(), false);
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		QKSDK.showNtf(app);
		deliver();
		await(() -> nm().getNotification(MainNotifiView.MV_ID) != null);
		// After the post, the record is expected to name this app, and a close intent is expected
		// for com.other's MimService, with the action made from that package plus
		// MainNotifiViewJustClose.
		assertEquals(app.getPackageName(), FileUtil.readSDCardFile(rec));
		Intent close = shadowOf(app).getNextStartedService();
		assertEquals(new ComponentName("com.other", MimService.class.getName()), close.getComponent());
		assertEquals("com.other" + MainNotifiView.MainNotifiViewJustClose, close.getAction());

		// Clicking entry 1 is expected to open its page; the close action then cancels the
		// notification and writes "null" into the record.
		send(new Intent(app, MimService.class).setAction(MainNotifiView.getACTION_Click(app, 1)).putExtra("infoIndex", 1));
		assertEquals(host + "page/pt12.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
		send(new Intent(app, MimService.class).setAction(MainNotifiView.getACTION_Close(app)));
		assertNull(nm().getNotification(MainNotifiView.MV_ID));
		assertEquals("null", FileUtil.readSDCardFile(rec));
	}

	@Test
	public void pushAlarmPostsPushThatOpensOnTap() throws Exception {
		SharedPreferencesUtil.putInt(app, "RollTime9", 1);
		PushAlarmCom.addAlarm(app, "08:30", 0);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm's PendingIntent is unwrapped to its saved intent and sent straight to the
		// service, in place of the alarm firing.
		send(shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent());
		await(() -> nm().getNotification(PushNotifiView.PUSH_ID) != null);
		// A tap is simulated the same way, by sending the notification's content intent to the
		// service.
		send(shadowOf(nm().getNotification(PushNotifiView.PUSH_ID).contentIntent).getSavedIntent());
		assertEquals(host + "page/pn14.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void bootReceiverKeepsServicePushesOnUnlocksAndRecordsPackages() throws Exception {
		BootReceiver r = new BootReceiver();
		// Each of these four broadcasts must start MimService.
		for (String a : new String[] { Intent.ACTION_BOOT_COMPLETED, ConnectivityManager.CONNECTIVITY_ACTION,
				Intent.ACTION_USER_PRESENT, "android.provider.Telephony.SMS_RECEIVED" }) {
			r.onReceive(app, new Intent(a));
			assertEquals(MimService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		}
		for (int t = 1; t <= 10; t++) {
			r.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
			// RollTime9 is expected at 1 through t=4, at 2 from t=5 and at 3 at t=10; for example,
			// t=5 gives 1+1+0=2.
			int pushes = 1 + (t >= 5 ? 1 : 0) + (t >= 10 ? 1 : 0);
			// each push advances the push roll counter
			await(() -> SharedPreferencesUtil.getInt(app, "RollTime9", 0) == pushes);
		}
		// Eleven USER_PRESENT broadcasts were sent: one in the first loop and ten in the second.
		assertEquals(11, SharedPreferencesUtil.getInt(app, "auto_push_time", 0));
		assertNotNull(nm().getNotification(PushNotifiView.PUSH_ID));

		File apk = new File(ConFigFile.getSD_ApkPath(app), "Dl.apk");
		DownloadInfo d = new DownloadInfo();
		d.setId("77");
		d.setName("Dl");
		d.setPackageName("com.demo.dl");
		d.setAdid(7);
		d.setPageid(3);
		new DownloadDB(app).save(d);
		// Counts the install records already logged for ad 77; each ADDED or REPLACED broadcast
		// must add exactly one.
		long installs = logged("recordType=install", "adAppId=77");
		for (String a : new String[] { Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED }) {
			// The apk file and notification 77 are recreated on each round, so both broadcast
			// types are checked for deleting them.
			FileUtil.writeSDCardFile(apk.getPath(), new byte[1], false);
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(77, new Notification());
			r.onReceive(app, new Intent(a, Uri.parse("package:com.demo.dl")));
			assertFalse(apk.exists());
			assertNull(nm().getNotification(77));
			long n = ++installs;
			await(() -> logged("recordType=install", "adAppId=77") == n);
		}
		// Only the later removal without EXTRA_REPLACING should log an uninstall, so the target is
		// the current count plus one.
		long uninstalls = logged("recordType=uninstall", "adAppId=77") + 1;
		r.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.demo.dl")).putExtra(Intent.EXTRA_REPLACING, true));
		assertNull(shadowOf(app).getNextStartedActivity()); // an update: no uninstall page
		r.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.demo.dl")));
		Intent full = shadowOf(app).getNextStartedActivity();
		assertEquals("卸载成功", full.getStringExtra("title"));
		assertEquals("清理残留文件完成", full.getStringExtra("con"));
		await(() -> logged("recordType=uninstall", "adAppId=77") == uninstalls);
	}
}
