/*
 * A confirm dialog that ViewOm.processClick opens before a download when the isTwoConfirm setting
 * is on. It shows the app name and size. Either button closes it; OK then runs processClick again
 * with confirmed=true. That call skips the dialog branch and opens, installs or downloads
 * depending on the state at that moment.
 */
package com.dm.llbx.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.App;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;

/**
 * 下载前的二次确认对话框：确定后按已确认再处理这次点击，取消只关闭。
 */
public class TwoDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private AppInfo info;
	private int pageid;
	private TextView tv_cancel, tv_ok;

	public TwoDialog(Context context, AppInfo info, int pageid) {
		// The dialog style is looked up by name, like every layout and id here, so the host app
		// must ship those resources.
		super(context, App.getIdByName(context, "style", "dm_style_dialog"));
		this.context = context;
		this.info = info;
		this.pageid = pageid;
		View view = LayoutInflater.from(context).inflate(
				App.getIdByName(context, "layout", "qk_two_dialog"), null);
		TextView tv_title = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_two_dialog_tv_title"));
		TextView tv_con_1 = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_two_dialog_tv_content_1"));
		TextView tv_con_2 = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_two_dialog_tv_content_2"));
		tv_cancel = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_two_dialog_tv_cancel"));
		tv_ok = (TextView) view.findViewById(App.getIdByName(context, "id", "dm_two_dialog_tv_ok"));
		tv_title.setText("下载提示");
		tv_con_1.setText("即将下载“" + info.getAppName() + "”");
		// A null or empty size shows the unknown label instead.
		tv_con_2.setText("应用大小：" + (TextUtil.notNull(info.getAppSize()) ? info.getAppSize() : "未知"));
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means both buttons close the dialog; only OK goes on to act.
		dismiss();
		if (v == tv_ok) {
			ViewOm.processClick(context, info, pageid, true);
		}
	}
}
