/*
 * Hands each received broadcast, together with this receiver, to BootReceiverUtil, which does all
 * the handling.
 */
package com.qk.as;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dm.llbx.service.BootReceiverUtil;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new BootReceiverUtil(this).onReceive(context, intent);
	}
}
