/*
 * Runs commonRun against the readcenter.info cache without forced refresh. It posts the caller's
 * map exactly as given, adding no requestType of its own.
 */
package com.dm.llbx.thread;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public class GetReadInfoThread extends BaseHttpThread {

	private Context c;
	public GetReadInfoThread(Handler handler, Map<String, String> maps, Context c) {
		super(handler, maps);
		this.c = c;
		// requestType comes with the maps (ReadCenterFragment.getMaps).
	}

	@Override
	public void run() {
		super.run();
		commonRun(c, "readcenter.info", false);
	}
	
}
