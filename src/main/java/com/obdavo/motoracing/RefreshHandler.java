/*
 * Runs Start.loadInterstitial on the main looper for any message, whatever its what or content, so
 * callers may post it from any thread.
 */
package com.obdavo.motoracing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Loads the interstitial ad.
 */
public class RefreshHandler extends Handler {
	private final Start activity;

	RefreshHandler(Start activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadInterstitial();
	}
}
