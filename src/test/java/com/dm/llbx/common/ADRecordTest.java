/*
 * Sends each kind of ADRecord call once, then waits until the server log shows a matching
 * mobileapi/4 record. The checks cover how app ids, ad ids, page id and record type are written.
 */
package com.dm.llbx.common;

import static stub.TestHost.*;

import android.app.Application;

import com.dm.llbx.info.AppInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADRecordTest {

	@Test
	public void recordsReachServerWithTypeIdsAndPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		start(app);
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
		// A null group comes first; appShow must still record the non-null group after it.
		groups.add(null);
		groups.add(group);
		ADRecord.appShow(app, groups, 2);
		ADRecord.appShow(app, "rc", "43", 1);
		ADRecord.appClick(app, "rd", "44", 3);
		ADRecord.appInstall(app, 45, "re", 11);
		ADRecord.appUninstall(app, 46, "rf", 12);
		// Each pair is a prefix and a suffix of one record. A two-app group lists its ids as
		// "ra,rb" and its ad ids as "41,42,", with a comma after every ad id.
		String[][] want = { { "ra,rb, adId=41,42,", "pageId=2, recordType=show}" }, { "rc, adId=43,", "pageId=1, recordType=show}" },
				{ "rd, adId=44,", "pageId=3, recordType=click}" }, { "re, adId=45,", "pageId=11, recordType=install}" },
				{ "rf, adId=46,", "pageId=12, recordType=uninstall}" } };
		for (String[] w : want) {
			await(() -> logged("mobileapi/4 {adAppId=" + w[0], w[1]) > 0);
		}
	}
}
