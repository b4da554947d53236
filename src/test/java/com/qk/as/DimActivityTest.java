/*
 * Drives DimActivity and the SDK fragments through Robolectric against the server that
 * TestHost.start launches and points qk.host at. Each test opens a page by fragment type, intent
 * or URI, waits for the server rows, and then checks texts, row layouts, started intents and
 * back-key handling. The texts helper flattens the visible TextView text into one '|'-joined
 * string, so assertions can match rows and their order by substring. Waits go through
 * TestHost.await, which idles the main looper while background requests complete.
 */
package com.qk.as;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.TestHost.await;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.codelib.utils.FileUtil;
import com.dm.llbx.activity.*;
import com.dm.llbx.common.App;
import com.dm.llbx.common.OmAction;
import com.dm.llbx.sdk.QKSDK;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DimActivityTest {
	/**
	 * Reassigned in every setUp; webPageGoesBackInPageFirst builds its page URL from it.
	 */
	private static String host;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = stub.TestHost.start(app);
		// The static column list is emptied before each test, so columns added by an earlier test
		// cannot appear.
		QKSDK.ColumnInfos_Find.clear();
	}

	/** texts of the shown TextViews under v, joined by | */
	private static String texts(View v) {
		// A hidden or gone view contributes nothing, and neither do its children, so assertions
		// see only what is on screen.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Each TextView's text is followed by '|', so a category titled 游戏中心 with the count 3
		// reads "游戏中心|3|".
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s += texts(((ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}

	private int id(String type, String name) {
		return App.getIdByName(app, type, name);
	}

	private DimActivity start(Intent intent) {
		// setup runs create, start and resume, so the fragment is attached before the test looks
		// up views.
		return Robolectric.buildActivity(DimActivity.class, intent).setup().get();
	}

	private DimActivity start(int type) {
		return start(new Intent(app, DimActivity.class).putExtra(EntranceActivityUtil.FragmnetType, type));
	}

	private void back(DimActivity a) {
		// onKeyDown must return true, meaning the activity consumed the key; idling afterwards
		// lets fragment pops and finish requests run.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void findCenterShowsLocalColumnsServerRowsAndCategories() throws Exception {
		// A one-element array lets the lambda record the clicked view, since a captured local must
		// be effectively final.
		final View[] clicked = new View[1];
		QKSDK.addFindCenterColumn(app, id("drawable", "icon"), "本地栏目", (v, c) -> clicked[0] = v);
		DimActivity a = start(EntranceActivityUtil.Fragment_FindCenter);
		ViewGroup main = a.findViewById(id("id", "dm_findcenter_lin_main"));
		// Waits for the last server column, 好玩28, so the whole list is present before the text is
		// read.
		await(() -> texts(main).contains("好玩28"));
		String t = texts(main);
		// The locally added column must come first, ahead of the two server columns.
		assertTrue(t, t.startsWith("本地栏目|好玩27|好玩28|"));
		for (String count : new String[] { "游戏中心|3|", "应用中心|5|", "阅读中心|2|", "商城中心|1|" }) {
			assertTrue(t, t.contains(count));
		}
		View local = main.getChildAt(0).findViewById(id("id", "dm_findcenter_item_lin_main"));
		local.performClick();
		assertSame(local, clicked[0]);
		// A click on the view with id dm_findcenter_lin_shop under child 4 is expected to start
		// DimActivity again, carrying Fragment_AppCenter as the fragment type.
		main.getChildAt(4).findViewById(id("id", "dm_findcenter_lin_shop")).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(DimActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(EntranceActivityUtil.Fragment_AppCenter, next.getIntExtra(EntranceActivityUtil.FragmnetType, 0));
	}

	@Test
	public void findFragmentRunsInHostActivity() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The find fragment is hosted in a plain FragmentActivity to show that it loads its rows
		// outside DimActivity.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, QKSDK.getFindFragment(a)).commit();
		await(() -> texts(a.getWindow().getDecorView()).contains("好玩27|好玩28|"));
	}

	@Test
	public void centersListServerItemsWithButtons() throws Exception {
		// Each row holds the fragment type as a string, then text expected in its list; types 5
		// and 6 use the app-center list view and type 7 uses the read-center list view.
		String[][] pages = { { "5", "Ac 31|", "下载|", "Ac 32|", "查看|" }, { "6", "Gc 33|", "下载|", "Gc 34|", "查看|" },
				{ "7", "Rc 29|", "Rc 30|" } };
		for (String[] page : pages) {
			DimActivity a = start(Integer.parseInt(page[0]));
			View list = a.findViewById(id("id", page[0].equals("7") ? "dm_readcenter_listview" : "dm_appcenter_listview"));
			// Waits for the second-last entry, which is an item name on all three pages ('Ac 32|'
			// for 5, 'Gc 34|' for 6, 'Rc 29|' for 7).
			await(() -> texts(list).contains(page[page.length - 2]));
			String t = texts(list);
			for (int i = 1; i < page.length; i++) {
				assertTrue(t, t.contains(page[i]));
			}
		}
	}

	@Test
	public void fullViewAndListViewShowTheirRows() throws Exception {
		FragmentActivity h = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		QKSDK.showFullView(h, id("drawable", "icon"), "标题", "内容");
		// Robolectric records activity starts on the application's shadow, even when a host
		// activity made the call.
		DimActivity a = start(shadowOf(app).getNextStartedActivity());
		assertEquals("标题", ((TextView) a.findViewById(id("id", "dm_endview_tv_title"))).getText().toString());
		assertEquals("内容", ((TextView) a.findViewById(id("id", "dm_endview_tv_con"))).getText().toString());
		assertNotNull(((ImageView) a.findViewById(id("id", "dm_endview_img_icon"))).getDrawable());

		QKSDK.showListView(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// An activity started from the application context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ViewGroup rows = start(intent).findViewById(id("id", "dm_endview_list"));
		await(() -> rows.getChildCount() == 4);
		// Expected layout by row position: app, read, app, news, each identified by a view id
		// found only in that row layout.
		String[] rowIds = { "appview_img_icon", "readview_img_icon", "appview_img_icon", "newsview_img_one" };
		for (int i = 0; i < 4; i++) {
			assertNotNull(rows.getChildAt(i).findViewById(id("id", "dm_endview_" + rowIds[i])));
		}
		assertTrue(texts(rows).contains("Mx 15|"));
	}

	@Test
	public void listViewSkipsRowsOfUnknownTypeAndShowsTheRest() throws Exception {
		// Stores three rows: one with showType 9, one with no showType and one with showType 2;
		// only the last is expected to be shown.
		FileUtil.writeDateFile("endview.info", ("[{\"appid\":\"1\",\"apkname\":\"Zz 1\",\"showform\":\"2\",\"showType\":\"9\"},"
				+ "{\"appid\":\"2\",\"apkname\":\"Zz 2\",\"showform\":\"2\"},"
				+ "{\"appid\":\"3\",\"apkname\":\"Zz 3\",\"showform\":\"2\",\"showType\":\"2\"}]").getBytes("utf-8"), app);
		QKSDK.showListView(app);
		ViewGroup rows = start(shadowOf(app).getNextStartedActivity()).findViewById(id("id", "dm_endview_list"));
		await(() -> rows.getChildCount() == 1);
		assertTrue(texts(rows).contains("Zz 3|"));
	}

	@Test
	public void readCenterViewMadeAgainEmptiesWhenTheNewListIsEmpty() throws Exception {
		FragmentActivity h = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReadCenterFragment()).commit();
		await(() -> texts(h.getWindow().getDecorView()).contains("Rc 30|"));
		// the next list is empty and comes only after the view made again shows the old rows
		CountDownLatch go = new CountDownLatch(1);
		// Port 0 picks a free port; every request to this server waits on go and then gets an
		// empty list.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", ex -> {
			try { go.await(); } catch (InterruptedException e) { }
			byte[] b = "{\"list\":[]}".getBytes("utf-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		slow.start();
		System.setProperty("qk.host", "http://localhost:" + slow.getAddress().getPort() + "/");
		new File(app.getFilesDir(), "readcenter.info").delete();
		// Replacing the fragment with an empty one on the back stack destroys the read-center
		// view; popping the back stack recreates it.
		h.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new android.support.v4.app.Fragment())
				.addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		h.getSupportFragmentManager().popBackStack();
		await(() -> h.findViewById(id("id", "dm_readcenter_listview")) != null);
		android.widget.ListView list = h.findViewById(id("id", "dm_readcenter_listview"));
		// These two children are the old rows, shown again by the recreated view while the empty
		// reply is still held back.
		await(() -> list.getChildCount() == 2);
		go.countDown();
		await(() -> list.getAdapter().getCount() == 0);
		// After the adapter reaches 0, one more idle lets the ListView lay out again, which
		// removes its children.
		shadowOf(Looper.getMainLooper()).idle();
		slow.stop(0);
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void webPageGoesBackInPageFirst() throws Exception {
		FragmentActivity h = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		OmAction.showBaseWebView(h, "网页", host + "page/x.html");
		DimActivity a = start(shadowOf(app).getNextStartedActivity());
		ShadowWebView web = shadowOf((WebView) a.findViewById(id("id", "dm_base_webview_webview")));
		assertEquals(host + "page/x.html", web.getLastLoadedUrl());
		assertEquals("网页", ((TextView) a.findViewById(id("id", "dm_base_webview_tv_title"))).getText().toString());
		// With canGoBack true, the back key must call goBack once and leave the activity open;
		// with it false, the same key finishes the activity.
		web.setCanGoBack(true);
		back(a);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(a.isFinishing());
		web.setCanGoBack(false);
		back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void uriNamesThePageAndBackPopsThenFinishes() throws Exception {
		// The pageType query parameter of the URI, not an extra, selects GameCenterFragment.
		DimActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("qk://dim?pageType=GameCenter")).setClass(app, DimActivity.class));
		int frame = id("id", "dm_entrance_framelayout");
		assertTrue(a.getSupportFragmentManager().findFragmentById(frame) instanceof GameCenterFragment);
		// The new intent is expected to put ReadCenterFragment on top, so the first back returns
		// to the game center and the second finishes the activity.
		a.onNewIntent(new Intent().putExtra(EntranceActivityUtil.FragmnetType, EntranceActivityUtil.Fragment_ReadCenter));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentById(frame) instanceof ReadCenterFragment);
		back(a);
		assertTrue(a.getSupportFragmentManager().findFragmentById(frame) instanceof GameCenterFragment);
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
	}
}
