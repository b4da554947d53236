package com.dm.llbx.other;

import android.content.Context;

import com.dm.llbx.info.AppInfo;

import java.util.ArrayList;

/**
 * Hook for a third-party shop SDK that may rewrite items before they show. No such SDK is in this
 * build, so every item is handed on unchanged (null stays null).
 */
public class OtherSdk {

	public interface TaskListener {
		public void ok(AppInfo info);
	}

	public interface TasksListener {
		public void ok(ArrayList<AppInfo> infos);
	}

	public static void checkJD(Context c, AppInfo info, TaskListener listener) {
		listener.ok(info);
	}

	public static void checkJDs(Context c, ArrayList<AppInfo> infos, TasksListener listener) {
		listener.ok(infos);
	}
}
