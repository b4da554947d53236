/*
 * Describes one extra column the host app adds: a drawable resource id for its icon, a title, and
 * the listener called when it is tapped.
 */
package com.dm.llbx.info;

import com.qk.as.listen.QkItemOnclickListener;

/**
 * A column that the host app adds to the find center with QKSDK.addFindCenterColumn.
 */
public class ColumnInfo {

	private int iconid;
	private String title;
	private QkItemOnclickListener columnOnclickListener;

	public int getIconid() { return iconid; }
	public void setIconid(int iconid) { this.iconid = iconid; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public QkItemOnclickListener getColumnOnclickListener() { return columnOnclickListener; }
	public void setColumnOnclickListener(QkItemOnclickListener columnOnclickListener) { this.columnOnclickListener = columnOnclickListener; }
}
