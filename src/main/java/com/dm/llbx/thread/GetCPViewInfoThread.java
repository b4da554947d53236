/*
 * Adds requestType 109 to the caller's parameter map, runs the base request, then hands the result
 * to commonRun with the loadingdialog.info cache name and false. The put changes the map object
 * the caller passed in, so that map still holds requestType afterwards.
 */
package com.dm.llbx.thread;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public class GetCPViewInfoThread extends BaseHttpThread {

	private Context c;
	public GetCPViewInfoThread(Handler handler, Map<String, String> maps, Context c) {
		super(handler, maps);
		this.c = c;
		this.maps.put("requestType", "109");
	}

	@Override
	public void run() {
		super.run();
		
		commonRun(c, "loadingdialog.info", false);
	}
	
}
