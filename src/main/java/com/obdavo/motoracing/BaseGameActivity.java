/*
 * Connects a game helper to the activity lifecycle for every subclass. The helper is created
 * lazily by getHelper with the chosen client mode and auto sign-in flag, then set up in onCreate.
 * It is then driven by onStart, onStop and onActivityResult. The helper accessors assume onCreate
 * has already run.
 */
package com.obdavo.motoracing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Abstract game activity that ties a game helper to the
 * activity lifecycle.
 */
public abstract class BaseGameActivity extends FragmentActivity implements GameCallbacks {
    protected GameHelper helper;
    /**
     * Passed to the GameHelper constructor, so it only takes effect if it is set before getHelper
     * first runs, which onCreate does at the latest.
     */
    protected int clientMode = 1;
    protected boolean autoSignIn = false;
    protected BaseGameActivity(int clientMode){setClientMode(clientMode);};
    protected BaseGameActivity(){}

    protected void setClientMode(int clientMode){this.clientMode = clientMode;};

    public GameHelper getHelper() {
        if (helper == null) {
            helper = new GameHelper(this, clientMode);
            // autoSignIn is read only here, when the helper is first built; changing it later has
            // no effect on an existing helper.
            helper.setConnectOnStart(autoSignIn);
        }
        return helper;
    }

    protected GoogleApiClient getGamesClient() {
        // Dereferences helper directly, so it must only be called after onCreate has created it.
        return helper.getApiClient();
    }

    protected boolean isSignedIn() {
        return helper.isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        helper.beginUserInitiatedSignIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Forwards every result, including the ones from the leaderboard and achievement screens,
        // so the helper can finish a sign-in flow.
        helper.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        if(helper == null) {
            getHelper();
        }
        helper.setup(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        helper.onStop();
    }
}
