/*
 * Shows a two-button confirmation dialog that, once shown, fetches an ad in the background and may
 * fill its image area and an opt-in checkbox row with it. show() hands GetHintDialogInfoThread the
 * handler and device info; a message 1 reply is parsed, reduced to one AppInfo for position 13 and
 * passed through OtherSdk.checkJD before the views are updated. The cached HintDialog_Mode decides
 * which button carries the confirm text, and onClick maps the buttons to doOk or doCancel to
 * match. Confirming fires the ad click only when the checkbox is checked, its row is visible and
 * an ad was chosen.
 */
package com.dm.llbx.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.codelib.utils.ImageDownloader;
import com.dm.codelib.utils.MathUtil;
import com.dm.codelib.utils.SharedPreferencesUtil;
import com.dm.codelib.utils.TextUtil;
import com.dm.llbx.common.ADInfoHelper;
import com.dm.llbx.common.ADRecord;
import com.dm.llbx.common.App;
import com.dm.llbx.common.SDKStringCacheUtil;
import com.dm.llbx.common.ViewOm;
import com.dm.llbx.info.AppInfo;
import com.dm.llbx.other.OtherSdk;
import com.dm.llbx.thread.GetHintDialogInfoThread;
import com.dm.llbx.thread.ThreadPoolUtil;
import com.qk.as.listen.QkChoiceListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HintDialog extends Dialog implements View.OnClickListener {
    private TextView leftBtn;
    private TextView rightBtn;
    private QkChoiceListener el;
    private LinearLayout lin_choice;
    private CheckBox checkBox;
    private ImageView img;
    private TextView tv_choice;
    private String cancelText = "取消";
    private String okText = "确定";
    private Context context;
    /**
     * 0 keeps confirm on the right button; any other value swaps the texts, the colors and the
     * click mapping in onClick.
     */
    private int HintDialog_Mode = 0;
    /**
     * Stays null until a reply is parsed and is reset to null on a JSON parse failure; doOk checks
     * it before firing the ad click.
     */
    private AppInfo info_w = null;
    private Handler handler_info = new Handler() {

	@Override
	public void handleMessage(final Message msg) {
	    // Only what == 1, carrying the JSON string as obj, is handled; other codes are ignored.
	    switch (msg.what) {
	    case 1:
		String json = (String) msg.obj;
		try {
		    // The stored "triggerrate" (default 100) goes to MathUtil.getWin, and the boolean
		    // result is kept final so the later download callback can decide whether the choice
		    // row appears.
		    int value = SharedPreferencesUtil.getInt(context,
			    "triggerrate", 100);
		    final boolean isShowExitSelected = MathUtil.getWin(value);
		    JSONArray ja = new JSONArray(json);
		    info_w = ADInfoHelper.getRollShowAppInfo(context, ja, 13);
		    OtherSdk.checkJD(context, info_w, new OtherSdk.TaskListener() {

			@Override
			public void ok(final AppInfo info) {
			    // A null from checkJD leaves the dialog without any ad content.
			    if (info != null) {
				// Types "1" and "104" get the download wording and all other types get the
				// new-page wording; both quote okText so the hint names the confirm button.
				if (info.getAppDoType().equals("1")
					|| info.getAppDoType().equals("104")) {
				    tv_choice.setText("点击“" + okText
					    + "”开始下载推荐应用");
				} else {
				    tv_choice.setText("点击“" + okText
					    + "”前往新的页面");
				}
				// The show is recorded as soon as the ad is accepted, before its image arrives.
				ADRecord.appShow(context, info.getAppId(), info
					.getAD_ID() + "", 13);
				if (TextUtil.notNull(info.getAppPicUrl())) {
				    if (info.getAppDoType().equals("103")) {
					img
						.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				    }
				    ImageDownloader.imageDownload(info
					    .getAppPicUrl(), context,
					    new ImageDownloader.OnImageDownload() {
						@Override
						public void onDownloadSucc(
							Bitmap bitmap,
							String c_url) {
						    // A null bitmap changes nothing, so the choice row keeps its current
						    // visibility and doOk's visibility check then decides whether a click
						    // is sent.
						    if (bitmap != null) {
							if (isShowExitSelected) {
							    lin_choice
								    .setVisibility(View.VISIBLE);
							}
							img.setVisibility(View.VISIBLE);
							img.setImageBitmap(bitmap);
							ViewOm
								.setBaseView(
									context,
									img,
									info,
									13);
						    }
						}
					    }, 800);
				}
			    }
			}
		    });
		} catch (JSONException e) {
		    info_w = null;
		    e.printStackTrace();
		}
	    }
	}
    };

    /**
     * Every resource is looked up by name through App.getIdByName; an empty or null title falls
     * back to the package name.
     */
    public HintDialog(Context context, QkChoiceListener el, String title) {
	super(context, App.getIdByName(context, "style", "dm_style_dialog"));
	this.context = context;
	View view = LayoutInflater.from(context).inflate(
		App.getIdByName(context, "layout", "qk_closedialog"), null);
	TextView tv_title = (TextView) view.findViewById(App.getIdByName(
		context, "id", "dm_closedialog_tv_title"));
	leftBtn = (TextView) view.findViewById(App.getIdByName(context, "id",
		"dm_closedialog_tv_cancel"));
	rightBtn = (TextView) view.findViewById(App.getIdByName(context, "id",
		"dm_closedialog_tv_ok"));
	leftBtn.setOnClickListener(this);
	rightBtn.setOnClickListener(this);
	lin_choice = (LinearLayout) view.findViewById(App.getIdByName(context,
		"id", "dm_closedialog_lin_choice"));
	checkBox = (CheckBox) view.findViewById(App.getIdByName(context, "id",
		"dm_closedialog_checkbox"));
	tv_choice = (TextView) view.findViewById(App.getIdByName(context, "id",
		"dm_closedialog_tv_check"));
	img = (ImageView) view.findViewById(App.getIdByName(context, "id",
		"dm_closedialog_img_gg"));
	this.el = el;
	if (TextUtil.notNull(title)) {
	    tv_title.setText(title);
	} else {
	    tv_title.setText(context.getPackageName());
	}
	HintDialog_Mode = SDKStringCacheUtil.getInt("HintDialog_Mode", context);
	if (HintDialog_Mode == 0) {
	    rightBtn.setText(okText);
	    leftBtn.setText(cancelText);
	} else {
	    leftBtn.setTextColor(Color.parseColor("#529aff"));
	    leftBtn.setText(okText);
	    rightBtn.setTextColor(Color.parseColor("#9c9c9c"));
	    rightBtn.setText(cancelText);
	}
	setContentView(view);
    }

    @Override
    public void show() {
	// The fetch starts before super.show(), so the dialog appears at once and the ad fills in
	// later; each call to show starts another fetch.
	Map<String, String> maps = App.getUserBaseDeviceInfo(context);
	ThreadPoolUtil
		.doThread(new GetHintDialogInfoThread(handler_info, maps, context));
	super.show();
    }

    /**
     * Dismisses first, then fires the optional ad click, and calls the listener's ok in every
     * case.
     */
    private void doOk() {
	dismiss();
	if (checkBox.isChecked() && lin_choice.getVisibility() == View.VISIBLE
		&& info_w != null) {
	    ViewOm.processClick(context, info_w, 13, true);
	}
	el.ok();
    }

    private void doCancel() {
	dismiss();
	el.cancel();
    }

    @Override
    public void onClick(View v) {
	// Example: with mode 1, the left button shows okText and leads to doOk, while the right one
	// shows cancelText and leads to doCancel.
	if (v == leftBtn) {
	    if (HintDialog_Mode == 0) {
		doCancel();
	    } else {
		doOk();
	    }
	} else if (v == rightBtn) {
	    if (HintDialog_Mode == 0) {
		doOk();
	    } else {
		doCancel();
	    }
	}
    }
}
