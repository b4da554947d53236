package com.dm.llbx.common;

import static org.junit.Assert.*;

import android.app.Application;

import com.dm.llbx.info.AppInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ADRecordTest {

	private static boolean logged(String ids, String tail) {
		synchronized (AdServer.LOG) {
			for (String line : AdServer.LOG) {
				if (line.startsWith("mobileapi/4 {adAppId=" + ids) && line.endsWith(tail)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void recordsReachServerWithTypeIdsAndPage() throws Exception {
		System.setProperty("qk.host", AdServer.start(0, "stubs/ads.json"));
		Application app = RuntimeEnvironment.getApplication();
		AppInfo a = new AppInfo();
		a.setAppId("ra");
		a.setAD_ID(41);
		AppInfo b = new AppInfo();
		b.setAppId("rb");
		b.setAD_ID(42);
		ArrayList<AppInfo> group = new ArrayList<AppInfo>();
		group.add(a);
		group.add(b);
		ArrayList<ArrayList<AppInfo>> groups = new ArrayList<ArrayList<AppInfo>>();
		groups.add(null);
		groups.add(group);
		ADRecord.appShow(app, groups, 2);
		ADRecord.appShow(app, "rc", "43", 1);
		ADRecord.appClick(app, "rd", "44", 3);
		ADRecord.appInstall(app, 45, "re", 11);
		ADRecord.appUninstall(app, 46, "rf", 12);
		String[][] want = { { "ra,rb, adId=41,42,", "pageId=2, recordType=show}" }, { "rc, adId=43,", "pageId=1, recordType=show}" },
				{ "rd, adId=44,", "pageId=3, recordType=click}" }, { "re, adId=45,", "pageId=11, recordType=install}" },
				{ "rf, adId=46,", "pageId=12, recordType=uninstall}" } };
		for (String[] w : want) {
			for (int i = 0; i < 200 && !logged(w[0], w[1]); i++) {
				Thread.sleep(25);
			}
			assertTrue(w[0] + " " + AdServer.LOG, logged(w[0], w[1]));
		}
	}
}
