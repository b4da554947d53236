package com.qk.as.listen;

import android.content.Context;
import android.view.View;

/**
 * Click on a column that the host app added to the find center.
 */
public interface QkItemOnclickListener {
	public void onclick(View v, Context c);
}
