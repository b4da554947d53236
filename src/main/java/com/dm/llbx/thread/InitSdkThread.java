package com.dm.llbx.thread;

import android.os.Handler;

import com.dm.llbx.info.SysHostUtil;

import java.util.Map;

public class InitSdkThread extends BaseHttpThread {

	public InitSdkThread(Handler handler, Map<String, String> maps) {
		super(handler, maps);
	}

	@Override
	public void run() {
		// Tells the server this app started; the answer is not used.
		doBaseHttpPost(SysHostUtil.getMainUrl() + "mobileapi/1");
	}
}
