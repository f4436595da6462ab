/* Stand-in for the ads service's interstitial: a request loads it at once; showing it opens and
 * closes it, after which it is no longer loaded. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) { }

	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	/**
	 * Loaded at once here when an ad unit id was set; the real class loads asynchronously.
	 */
	public void loadAd(AdRequest request) { loaded = adUnitId != null; }
	public boolean isLoaded() { return loaded; }
	public void setAdListener(AdListener listener) { this.listener = listener; }

	public void show() {
		if (!loaded) return;
		loaded = false;
		if (listener != null) {
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}
