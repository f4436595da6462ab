/* Stand-in for the Play Games sign-in client: connects at once, with no account. */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	private boolean connected;

	public GoogleApiClient(Context context) { }

	/**
	 * Connects at once; the real client connects asynchronously.
	 */
	public void connect() { connected = true; }
	public void disconnect() { connected = false; }
	public boolean isConnected() { return connected; }
}
