/*
 * Fetches the items for requestType 105 through commonRun, cached in bombanner.info without forced
 * refresh. The type is put into the caller's own map.
 */
package com.dm.llbx.thread;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public class GetBomBannerInfoThread extends BaseHttpThread {

	private Context c;
	public GetBomBannerInfoThread(Handler handler, Map<String, String> maps, Context c) {
		super(handler, maps);
		this.c = c;
		this.maps.put("requestType", "105");
	}

	@Override
	public void run() {
		super.run();
		commonRun(c, "bombanner.info", false);
	}
	
}
