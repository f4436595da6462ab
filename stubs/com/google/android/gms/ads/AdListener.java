/* Stand-in for the ads service's listener. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdOpened() { }
	public void onAdClosed() { }
}
