package com.dm.llbx.info;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The SDK's folder on external storage, shared by every app that carries this SDK (the app's files
 * dir when external storage is not mounted or not writable), with its log and apk subfolders.
 */
public class ConFigFile {

	private static String getSD_Root(Context c) {
		File sd = Environment.getExternalStorageDirectory();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && sd != null && sd.canWrite()) {
			return sd.getPath() + "/qksdk";
		}
		return c.getFilesDir().getPath() + "/qksdk";
	}

	public static void creatSDCardFolder(Context c) {
		new File(getSD_Log(c)).mkdirs();
		new File(getSD_ApkPath(c)).mkdirs();
	}

	public static String getSD_Log(Context c) {
		return getSD_Root(c) + "/log";
	}

	public static String getSD_ApkPath(Context c) {
		return getSD_Root(c) + "/apk";
	}

	/** Package name of the app that made the desk shortcut. */
	public static String getFile_DeskShortCutRecord(Context c) {
		return getSD_Root(c) + "/deskshortcut.info";
	}

	/** Package name of the app that shows the permanent notification. */
	public static String getFile_MainNTFRecord(Context c) {
		return getSD_Root(c) + "/mainntf.info";
	}
}
