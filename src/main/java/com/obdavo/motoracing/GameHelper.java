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

	void a(boolean autoSignIn) {
		this.autoSignIn = autoSignIn;
	}

	/** Sets up the client and the listener of sign-in results. */
	void a(GameCallbacks callbacks) {
		this.callbacks = callbacks;
		client = new GoogleApiClient(activity);
	}

	/** On start: signs in when auto sign-in is on. */
	void a(Activity activity) {
		if (autoSignIn)
			e();
	}

	/** On stop. */
	void d() {
		client.disconnect();
	}

	GoogleApiClient b() {
		return client;
	}

	boolean c() {
		return client.isConnected();
	}

	/** A sign-in the player asked for. */
	void e() {
		client.connect();
		if (client.isConnected())
			callbacks.submitPendingAchievements();
		else
			callbacks.onSignInFailed();
	}

	/** Finishes a sign-in resolution that came back to the activity. */
	void a(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_SIGN_IN)
			return;
		if (responseCode == Activity.RESULT_OK)
			e();
		else
			callbacks.onSignInFailed();
	}
}
