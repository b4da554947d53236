/*
 * Checks that MainNotifiView.showView posts its notification under MV_ID in two cases: one entry
 * whose picture cannot load, and two entries with no picture. await polls the shadow notification
 * manager while idling the main looper, because the post does not happen at once.
 */
package com.dm.llbx.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.TestHost.await;

import android.app.NotificationManager;
import android.content.Context;

import com.dm.llbx.info.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MainNotifiViewTest {

	private AppInfo info(String id, String pic) {
		AppInfo i = new AppInfo();
		i.setAppId(id);
		i.setAppName(id);
		i.setAppPicUrl(pic);
		return i;
	}

	@Test
	public void postsOneEntryAndTwoWithoutFirstPicture() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		NotificationManager m = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager nm = shadowOf(m);
		MainNotifiView v = new MainNotifiView(c);
		v.showView(new ArrayList<AppInfo>(Arrays.asList(info("a", "http://localhost:1/img/a.png")))); // picture fails: still posts
		await(() -> nm.getNotification(MainNotifiView.MV_ID) != null);
		// cancelAll removes the first notification, so the second await can only pass on a new
		// post.
		m.cancelAll();
		v.showView(new ArrayList<AppInfo>(Arrays.asList(info("a", null), info("b", null))));
		await(() -> nm.getNotification(MainNotifiView.MV_ID) != null);
	}
}
