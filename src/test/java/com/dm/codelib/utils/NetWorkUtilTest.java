/*
 * Shows how CacheHelper.caCheAvailability judges a cache file by its age and the current network.
 * It returns 1 when the cache is usable, 2 when the file is absent or stale while a network is up,
 * and -1 when the file is missing and no network is active. It also shows that
 * NetWorkUtil.getNetWork gives the type name, or null when disconnected.
 */
package com.dm.codelib.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import com.dm.llbx.common.CacheHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

	@Test
	public void cacheStatesByNetwork() {
		Context c = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
		File f = new File(c.getFilesDir(), "t.info");
		cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_WIFI, true));
		assertEquals("WIFI", NetWorkUtil.getNetWork(c));
		// With WIFI connected and no file written yet, the result is 2.
		assertEquals(2, CacheHelper.caCheAvailability(f, c, 0, 0));
		FileUtil.writeDateFile("t.info", "[]".getBytes(), c);
		assertEquals(1, CacheHelper.caCheAvailability(f, c, 0, 0));
		f.setLastModified(System.currentTimeMillis() - 5 * 60 * 1000); // stale on WIFI (2 min), not on mobile (10 min)
		assertEquals(2, CacheHelper.caCheAvailability(f, c, 0, 0));
		cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_MOBILE, true));
		assertEquals("MOBILE", NetWorkUtil.getNetWork(c));
		assertEquals(1, CacheHelper.caCheAvailability(f, c, 0, 0));
		// With the network disconnected, getNetWork returns null and the 5-minute-old file counts
		// as usable.
		cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_WIFI, false));
		assertNull(NetWorkUtil.getNetWork(c));
		assertEquals(1, CacheHelper.caCheAvailability(f, c, 0, 0));
		// With no network and no file, there is nothing to use and nothing to fetch with.
		cm.setActiveNetworkInfo(null);
		f.delete();
		assertEquals(-1, CacheHelper.caCheAvailability(f, c, 0, 0));
	}

	private static NetworkInfo net(int type, boolean connected) {
		// Builds a NetworkInfo whose detailed and plain states agree; the 0 is the subtype.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0,
				true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE"); // the shadow leaves it null
		return info;
	}
}
