/*
 * Bound to the main looper so the view change runs on the UI thread. Any message, whatever its
 * contents, hides Start.progressBar.
 */
package com.obdavo.motoracing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Hides the progress bar once the level is loaded.
 */
public class ShowUiHandler extends Handler {
	private final Start activity;

	ShowUiHandler(Start activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
