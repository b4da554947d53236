package com.valvaria.GroovePillars;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dm.llbx.sdk.QKSDK;
import com.qk.as.listen.QkChoiceListener;

/**
 * The host app's launcher: starts the SDK, shows its launch view, and asks through its exit view
 * before leaving.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText(R.string.app_name);
		setContentView(tv);
		QKSDK.initMax(this);
		QKSDK.showLaunchView(this, 0, 3);
	}

	@Override
	public void onBackPressed() {
		QKSDK.showExitView(this, null, new QkChoiceListener() {
			public void ok() {
				finish();
			}

			public void cancel() {
			}
		});
	}
}
