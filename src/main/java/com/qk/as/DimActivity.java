/*
 * An activity shell that forwards each lifecycle, configuration, key, touch and state-saving
 * callback to one EntranceActivityUtil built with this activity. Most callbacks run the
 * framework's version first and the helper's second. onDestroy reverses that order, so the helper
 * tears down before the framework's teardown runs.
 */
package com.qk.as;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dm.llbx.activity.EntranceActivityUtil;

/**
 * Hosts the SDK's pages; every callback goes to EntranceActivityUtil.
 */
public class DimActivity extends FragmentActivity {
	/**
	 * The helper is built in the field initializer, so it exists before onCreate and receives
	 * every callback, including onCreate itself.
	 */
	private EntranceActivityUtil util = new EntranceActivityUtil(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		util.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		util.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		util.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		util.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		util.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		util.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		util.onStop();
	}

	@Override
	protected void onDestroy() {
		// The helper runs before super here, the reverse of the other callbacks.
		util.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		util.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key the helper reports as handled never reaches the framework, which lets SDK pages
		// take over Back and other keys.
		return util.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		util.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// As with keys, the framework only sees touches the helper did not consume.
		return util.onTouchEvent(event) || super.onTouchEvent(event);
	}

	/**
	 * Public entry that lets SDK pages step back one fragment; it only forwards to the helper.
	 */
	public void backFragment() {
		util.backFragment();
	}
}
