/*
 * Bound to the main looper, so a message posted from any thread runs showInterstitial on the UI
 * thread. The message's contents are ignored.
 */
package com.obdavo.motoracing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the interstitial ad, if one is loaded.
 */
public class NotifyHandler extends Handler {
	private final Start activity;

	NotifyHandler(Start activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showInterstitial();
	}
}
