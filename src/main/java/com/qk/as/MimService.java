/*
 * A long-running service driven entirely by intent extras. It shows and hides a floating ball
 * overlay, a thin edge strip and a resident notification view, and it routes push and notification
 * taps to ViewOm.processClick. Overlays go through the WindowManager taken in onCreate. The
 * checkBall runnable creates the ball lazily, reposts itself every 1.5 s on the handler, and
 * removes the ball whenever canShowBall turns false. The same handler receives the ad list for the
 * notification view and stores it in infos, so later click intents can pick an ad by index.
 */
package com.qk.as;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.llbx.activity.EndViewFragment;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.App;
import com.dm.llbx.common.OmAction;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.push.PushNotifiView;
import com.dm.llbx.sdk.QKSDK;
import com.dm.llbx.thread.GetMainNotifiViewInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;
import com.dm.llbx.view.MainNotifiView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 常驻服务：浮窗、侧滑窗、常驻通知栏和推送
 */
public class MimService extends Service implements View.OnTouchListener {

	private WindowManager wm;
	private ImageView ball;
	private WindowManager.LayoutParams ballLp;
	private View hiView;
	/**
	 * draggable comes from the show command; moved records whether the current gesture passed the
	 * touch slop, so ACTION_UP can tell a tap from a drag.
	 */
	private boolean draggable, moved;
	/**
	 * Raw screen coordinates at ACTION_DOWN and the ball's layout offset at that moment; each move
	 * adds the finger's delta to the offset.
	 */
	private float downX, downY;
	private int startX, startY;
	/**
	 * Ads last shown in the notification view; click intents carry an index into this list.
	 */
	private ArrayList<AppInfo> infos = new ArrayList<AppInfo>();
	private MainNotifiView mainNotifiView;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, and obj must be a JSON array string; a parse failure is
			// printed and leaves infos and the view unchanged.
			if (msg.what == 1) {
				try {
					infos = ADInfoHelper.getCanShowAppInfoArray(MimService.this, new JSONArray((String) msg.obj), 2);
					mainNotifiView.showView(infos);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	// 浮窗需要时定时按前台应用决定显示或隐藏
	private Runnable checkBall = new Runnable() {
		@Override
		public void run() {
			// The check runs on every tick, so the ball follows the foreground app: it is built
			// once when first allowed and removed as soon as it is not.
			if (canShowBall()) {
				if (ball == null) {
					ball = new ImageView(MimService.this);
					ball.setImageResource(App.getIdByName(MimService.this, "drawable", "qk_icon_ball_one"));
					ball.setOnTouchListener(MimService.this);
					ballLp = getLp(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
					// Position is set after the drawable is assigned, because the right-side x
					// uses the drawable's intrinsic width.
					setBallPosition();
					wm.addView(ball, ballLp);
				}
			} else {
				removeBall();
			}
			// The tick reposts unconditionally, so the loop runs until a command removes the
			// callback.
			handler.postDelayed(this, 1500);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		mainNotifiView = new MainNotifiView(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system delivers a null intent when it restarts a sticky service; nothing is done
		// then.
		if (intent == null) {
			return START_STICKY;
		}
		int fl = intent.getIntExtra("command_fl", 0);
		// The two show codes differ only in whether the ball can be dragged.
		if (fl == 360079649 || fl == 360079652) {
			draggable = fl == 360079652;
			// Removing the pending tick and then running one at once keeps a single polling loop
			// and shows the ball without the 1.5 s wait.
			handler.removeCallbacks(checkBall);
			checkBall.run();
		} else if (fl == 360079650) {
			// The loop is stopped before removal so the next tick cannot add the ball back.
			handler.removeCallbacks(checkBall);
			removeBall();
		} else if (fl == 360079664) {
			// The side is stored as 1 for left and 0 for right, and percent as the vertical
			// position in hundredths of screen height. A live ball moves at once; otherwise the
			// values apply when it is next created.
			SharedPreferencesUtil.putInt(this, "fl_atLeft", intent.getBooleanExtra("atLeft", true) ? 1 : 0);
			SharedPreferencesUtil.putInt(this, "fl_percent", intent.getIntExtra("percent", 50));
			if (ball != null) {
				setBallPosition();
				wm.updateViewLayout(ball, ballLp);
			}
		}
		// The strip is added only when none exists, so a repeated command does not stack views.
		// When this branch is taken, a close request in the same intent is not checked.
		if (intent.getIntExtra("command_xfc", 0) == 360079905 && hiView == null) {
			hiView = new View(this);
			hiView.setOnTouchListener(this);
			// 8 px wide, two thirds of screen height, centred on the right edge; on a 1920 px tall
			// screen it is 1280 px tall.
			WindowManager.LayoutParams lp = getLp(8, getResources().getDisplayMetrics().heightPixels * 2 / 3, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			wm.addView(hiView, lp);
		} else if (intent.getIntExtra("closeHiView", 0) == 360079908 && hiView != null) {
			wm.removeView(hiView);
			hiView = null;
		}
		int mnv = intent.getIntExtra("command_mnv", 0);
		if (mnv == MainNotifiView.ACTION_OPENMNF) {
			// The thread is given handler, where the what 1 message with the ad list is handled.
			ThreadPoolUtil.doThread(new GetMainNotifiViewInfoThread(handler, App.getUserBaseDeviceInfo(this), this));
		} else if (mnv == MainNotifiView.ACTION_CLOSEMNF) {
			mainNotifiView.closeView();
		}
		if (intent.getIntExtra("command_push", 0) == 1) {
			QKSDK.doPush(this);
		}
		String action = intent.getAction();
		AppInfo info = (AppInfo) intent.getSerializableExtra("info");
		int index = intent.getIntExtra("infoIndex", 0);
		// Only the first matching action runs. The index check guards against a click that arrives
		// before any list was loaded or after a shorter list replaced it. The resident view's ads
		// pass 15 as the page argument and push taps pass 9.
		if (MainNotifiView.getACTION_Click(this, index).equals(action) && index < infos.size()) {
			ViewOm.processClick(this, infos.get(index), 15, false);
		} else if (MainNotifiView.getACTION_Close(this).equals(action)) {
			mainNotifiView.closeView();
		} else if (MainNotifiView.getACTION_JustClose(this).equals(action)) {
			mainNotifiView.doCloseView();
		} else if (MainNotifiView.getACTION_Any(this).equals(action) && info != null) {
			ViewOm.processClick(this, info, 15, false);
		} else if (PushNotifiView.getACTION_Click(this).equals(action) && info != null) {
			ViewOm.processClick(this, info, 9, false);
		}
		return START_STICKY;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The edge strip consumes every event but reacts only to ACTION_DOWN, opening the end view
		// once per touch.
		if (v == hiView) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				OmAction.showEndView(this, 0, "", "", EndViewFragment.TYPE_Service);
			}
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			// Events only arrive after addView, and by then ballLp has been set.
			startX = ballLp.x;
			startY = ballLp.y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);
			int dy = (int) (event.getRawY() - downY);
			int slop = ViewConfiguration.get(this).getScaledTouchSlop();
			// Once past the slop the gesture stays a drag even if the finger returns, so it cannot
			// count as a tap.
			moved = moved || Math.abs(dx) > slop || Math.abs(dy) > slop;
			// A ball that is not draggable still tracks moved, so dragging it suppresses the tap
			// but leaves it in place.
			if (moved && draggable) {
				// With LEFT|TOP gravity, x and y are offsets from the top-left, so adding the
				// finger's delta keeps the ball under the finger. For example, down at raw
				// (100,500) with the ball at (0,400), then a move to (130,560), gives (30,460).
				ballLp.x = startX + dx;
				ballLp.y = startY + dy;
				wm.updateViewLayout(ball, ballLp);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only a gesture that never left the slop opens the find center.
			if (!moved) {
				OmAction.showFindCenter(this);
			}
			break;
		}
		return true;
	}

	private WindowManager.LayoutParams getLp(int width, int height, int gravity) {
		// TYPE_PHONE places the view above other apps; FLAG_NOT_FOCUSABLE passes key input and
		// focus to the window beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		lp.gravity = gravity;
		return lp;
	}

	private void setBallPosition() {
		boolean atLeft = SharedPreferencesUtil.getInt(this, "fl_atLeft", 1) == 1;
		// On the right side the ball sits flush with the edge: on a 1080 px wide screen with a 96
		// px icon, x is 984. A percent of 50 on a 1920 px tall screen gives y 960.
		ballLp.x = atLeft ? 0 : getResources().getDisplayMetrics().widthPixels - ball.getDrawable().getIntrinsicWidth();
		ballLp.y = getResources().getDisplayMetrics().heightPixels * SharedPreferencesUtil.getInt(this, "fl_percent", 50) / 100;
	}

	private void removeBall() {
		if (ball != null) {
			// Nulling ball lets the next allowed tick build a fresh one.
			wm.removeView(ball);
			ball = null;
		}
	}

	private boolean canShowBall() {
		// ALL always shows. Inside this app the ball shows unless the mode is LAUNCHER; on the
		// home screen it shows unless the mode is SINGLE. Any other mode value shows in both
		// places.
		int mode = QKSDK.getFLViewMode(this);
		String top = null;
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
		// A null or empty task list leaves top null, which hides the ball unless the mode is ALL.
		if (tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null) {
			top = tasks.get(0).topActivity.getPackageName();
		}
		// The home screen is identified by the package that resolves the HOME intent.
		ResolveInfo home = getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		boolean single = getPackageName().equals(top);
		boolean launcher = top != null && home != null && home.activityInfo != null && top.equals(home.activityInfo.packageName);
		return mode == QKSDK.FL_MODE_ALL || (mode != QKSDK.FL_MODE_LAUNCHER && single)
				|| (mode != QKSDK.FL_MODE_SINGLE && launcher);
	}
}
