/*
 * Posts the given parameters to the mobileapi/4 path; this run() neither reads the response nor
 * sends anything to the handler itself.
 */
package com.dm.llbx.thread;

import android.os.Handler;

import com.dm.llbx.info.SysHostUtil;

import java.util.Map;

public class RecodeThread extends BaseHttpThread {

	public RecodeThread(Handler handler, Map<String, String> maps) {
		super(handler, maps);
	}

	@Override
	public void run() {
		String url = SysHostUtil.getMainUrl() + "mobileapi/4";
		doBaseHttpPost(url);
	}
	
}
