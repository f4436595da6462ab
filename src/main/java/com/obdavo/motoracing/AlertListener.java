/*
 * Dismisses the dialog on any alert button, whichever button it was, then has the Start activity
 * hide the system bars again.
 */
package com.obdavo.motoracing;

import android.content.DialogInterface;

/**
 * Closes an alert and hides the system bars again.
 */
public class AlertListener implements DialogInterface.OnClickListener {
	private final Start activity;

	AlertListener(Start activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.hideSystemUi();
	}
}
