package com.dm.codelib.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已下载安装包的记录，按包名查找
 */
public class DownloadDB extends SQLiteOpenHelper {

	public DownloadDB(Context c) {
		super(c, "qk_download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE download (id TEXT, name TEXT, packageName TEXT PRIMARY KEY, url TEXT, adid INTEGER, pageid INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * insert or replace the row of info's package
	 */
	public void save(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("name", info.getName());
		values.put("packageName", info.getPackageName());
		values.put("url", info.getUrl());
		values.put("adid", info.getAdid());
		values.put("pageid", info.getPageid());
		getWritableDatabase().replace("download", null, values);
	}

	/**
	 * @return the row of that package, or null
	 */
	public DownloadInfo getDownloadInfo(String packageName) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT id, name, packageName, url, adid, pageid FROM download WHERE packageName = ?", new String[] { packageName });
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DownloadInfo info = new DownloadInfo();
			info.setId(cursor.getString(0));
			info.setName(cursor.getString(1));
			info.setPackageName(cursor.getString(2));
			info.setUrl(cursor.getString(3));
			info.setAdid(cursor.getInt(4));
			info.setPageid(cursor.getInt(5));
			return info;
		} finally {
			cursor.close();
		}
	}
}
