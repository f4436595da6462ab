/*
 * GameHelper calls one of these two methods after each connect attempt it makes.
 */
package com.obdavo.motoracing;

/**
 * What the game helper reports back to the activity about signing in.
 */
public interface GameCallbacks {
	void onSignInFailed();

	/** Called once the player has signed in. */
	void submitPendingAchievements();
}
