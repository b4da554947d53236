/*
 * Fetches the items for requestType 104 through commonRun, cached in hintdialog.info without
 * forced refresh. The type is put into the caller's own map.
 */
package com.dm.llbx.thread;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public class GetHintDialogInfoThread extends BaseHttpThread {

	private Context c;
	public GetHintDialogInfoThread(Handler handler, Map<String, String> maps, Context c) {
		super(handler, maps);
		this.c = c;
		this.maps.put("requestType", "104");
	}

	@Override
	public void run() {
		super.run();
		commonRun(c, "hintdialog.info", false);
	}
	
}
