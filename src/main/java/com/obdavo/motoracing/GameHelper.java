/*
 * Wraps one GoogleApiClient for the activity. setup must run before onStart, onStop or any
 * sign-in, because the client and the callbacks stay null until then. Each sign-in connects and
 * then checks isConnected at once. It reports success or failure to the GameCallbacks that were
 * passed to setup.
 */
package com.obdavo.motoracing;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to the games service through its client, following the activity's lifecycle.
 */
public class GameHelper {
	static final int RC_SIGN_IN = 9001;
	private final Activity activity;
	private boolean autoSignIn;
	private GoogleApiClient client;
	private GameCallbacks callbacks;

	public GameHelper(Activity activity, int clientMode) {
		this.activity = activity;
	}

	void setConnectOnStart(boolean autoSignIn) {
		this.autoSignIn = autoSignIn;
	}

	/** Sets up the client and the listener of sign-in results. */
	void setup(GameCallbacks callbacks) {
		this.callbacks = callbacks;
		client = new GoogleApiClient(activity);
	}

	/** On start: signs in when auto sign-in is on. */
	void onStart(Activity activity) {
		// Only runs when setConnectOnStart(true) was called first, since the flag starts false.
		if (autoSignIn)
			beginUserInitiatedSignIn();
	}

	/** On stop. */
	void onStop() {
		client.disconnect();
	}

	GoogleApiClient getApiClient() {
		return client;
	}

	boolean isSignedIn() {
		return client.isConnected();
	}

	/** A sign-in the player asked for. */
	void beginUserInitiatedSignIn() {
		client.connect();
		// Checked straight after connect returns, so the outcome is whatever state the client is
		// in at that moment.
		if (client.isConnected())
			callbacks.submitPendingAchievements();
		else
			callbacks.onSignInFailed();
	}

	/** Finishes a sign-in resolution that came back to the activity. */
	void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Results for other request codes are ignored here.
		if (requestCode != RC_SIGN_IN)
			return;
		if (responseCode == Activity.RESULT_OK)
			beginUserInitiatedSignIn();
		else
			callbacks.onSignInFailed();
	}
}
