/*
 * Of the AdListener callbacks only onAdClosed is overridden, so every other ad event keeps its
 * default behaviour.
 */
package com.obdavo.motoracing;

import com.google.android.gms.ads.AdListener;

/**
 * Hides the system bars again once the interstitial ad is closed.
 */
public class InterstitialListener extends AdListener {
	private final Start activity;

	InterstitialListener(Start activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.hideSystemUi();
	}
}
