package com.qk.as.listen;

/**
 * Answer of the exit dialog (QKSDK.showExitView).
 */
public interface QkChoiceListener {
	public void ok();

	public void cancel();
}
