/*
 * Main game activity. It builds the layout and hands the Rajawali surface to GameRenderer, copies
 * the screen size into GameSounds statics, and starts two background downloads. Game and
 * GameSounds state is saved to the "X" preferences on pause or exit and restored on resume. The
 * back key switches touch-handler modes according to the current screen. Play Games leaderboards
 * and achievements go through the inherited helper, which is used only while signed in and
 * otherwise starts sign-in.
 */
package com.obdavo.motoracing;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

import org.rajawali3d.surface.RajawaliSurfaceView;

public class Start extends BaseGameActivity{
	
	public RajawaliSurfaceView surfaceView;
	GameRenderer game;
	private InterstitialAd interstitialAd;
	public static Context appContext;
	public ProgressBar progressBar;
	public Handler uiHandler = new ShowUiHandler(this);
	/**
	 * notifyUiUpdate posts to refreshHandler and notifyUiRefresh to showHandler, so the handler
	 * class, not the message, decides the work.
	 */
	Handler refreshHandler = new RefreshHandler(this);
	Handler showHandler = new NotifyHandler(this);
	@Override
	public void onSignInFailed() {
	}
	/**
	 * Shared by the leaderboard and achievement screens; their results reach the helper through
	 * the base onActivityResult.
	 */
	int requestCode = 5001;
	
	final void loadInterstitial()
	{
		// The ad object is created once; later calls only request a new ad when the current one is
		// not loaded.
		if(interstitialAd == null)
		{
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_ID));
		}
		if(!interstitialAd.isLoaded())
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new InterstitialListener(this));
		}
	}
	
	final void showInterstitial()
	{
		try{
			if (interstitialAd != null && interstitialAd.isLoaded()) 
			{
				interstitialAd.show();
			}
		}catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate runs first so the game helper exists before anything here can use it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		progressBar = this.findViewById(R.id.progressBar);	
		//Initialize game subclass
		game = new GameRenderer(this);	
		//Create new Surface View
		surfaceView = findViewById(R.id.rajawali_surface);
		//Set the renderer
		surfaceView.setSurfaceRenderer(game);	
		// Stored statically because hideSystemUi reads ViewConfiguration through it.
		appContext = this;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
		GameSounds.screenWidth = wm.getDefaultDisplay().getWidth();
		GameSounds.screenHeight = wm.getDefaultDisplay().getHeight();		
		refreshScoreView();
		
		try{new BitmapDownloadTask().execute(new String[]{"http://www.crosspromo.example/games/crosspromoimage.jpg"});}catch(Exception e){}
		
		try{new ScoreFetchTask().execute(new String[]{"http://www.crosspromo.example/games/playstorelink.txt"});}catch(Exception e){}
	}
	
	/**
	 * id is a string resource holding the leaderboard id; the score is silently dropped when not
	 * signed in.
	 */
	public void submitScore(int id, long score)
    {
    	if(this.isSignedIn())
    		Games.Leaderboards.submitScore(this.getGamesClient(), getString(id),score);
    }
	
	void showAlert(String message)
    {
        new AlertDialog.Builder(this).setTitle(message)
                .setNeutralButton("Ok", new AlertListener(this)).show();
    }
	
	public void unlockAchievement(int id)
	{
		try
		{
			if(this.isSignedIn())
            {
                Games.Achievements.unlock(this.getGamesClient(), getString(id));
            }
		}catch(Exception e)
		{
			
		}
	}
	void refreshScoreView()
	{
		notifyUiUpdate();
	}
	
	@SuppressLint("NewApi")
	void hideSystemUi()
	{
		try
		{
			// Immersive flags are applied only on API 16+ and only to devices without a hardware
			// menu key; any exception is swallowed.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
			{			
				if(!ViewConfiguration.get(appContext).hasPermanentMenuKey()) 
					surfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); 
	
			}
		}catch(Exception e)
		{
			
		}		
	}
	
	void exitGame()
	{
		// Saved explicitly because System.exit ends the process without a later onPause.
		saveState();
		System.exit(0);
	}
	
	void saveState()
	{
		// On screen 3, startMillis changes from a start timestamp to elapsed time, so loading and
		// a later back press can rebase it. The mode change runs before currentScreen is written,
		// so whatever screen it leaves is the one stored.
		if(3 == GameSounds.currentScreen)
		{
			game.touchHandler.setMode(10);
			game.startMillis=System.currentTimeMillis()-game.startMillis;
		}
		GameSounds.stopAll();		
		SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();	
		// Each single-letter key must match the same key in loadState, or the value is lost on
		// restore.
		editor.putInt("a", GameSounds.currentScreen);
		editor.putBoolean("b", GameSounds.sfxEnabled);
		editor.putBoolean("c", GameSounds.musicEnabled);
		editor.putBoolean("fcf", true);
		editor.putBoolean("d", game.oneWayTraffic);
		editor.putInt("e", game.state);
		// One key per bike index ("f0", "f1", …), so a different array length changes which keys
		// are read back.
		for(int i=0;i<game.bikePrices.length;i++)
			editor.putInt("f"+i, game.bikePrices[i]);
		editor.putInt("g", game.coins);
		editor.putInt("h", game.challengeIndex);
		editor.putInt("i", game.revealedRows);
		editor.putInt("j", game.score);
		editor.putInt("k", game.bestScore);
		editor.putInt("l", game.selectedBike);
		editor.putInt("m", game.gameMode);
		editor.putInt("n", game.overtaken);
		editor.putFloat("o", game.metres);
		editor.putLong("p", game.startMillis);
		editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		 if ((keyCode == KeyEvent.KEYCODE_BACK)) 
		 {
			 // Back is consumed here without calling super, so the default back handling never
			 // runs; nothing happens until the HUD exists.
			 if(game.hud != null)
			 {
				 progressBar.setVisibility(View.GONE);				 
				 switch(GameSounds.currentScreen)
				 {				
					case 2:
						game.touchHandler.setMode(6);
						break;
					case 3:
						// Example: start 1000, back at 5000 stores elapsed 4000; a later back from
						// screen 10 at 9000 gives 9000-4000 = 5000, so the timer resumes at 4000
						// ms.
						game.startMillis=System.currentTimeMillis()-game.startMillis;
						game.touchHandler.setMode(10);
						break;
					case 10:
						game.startMillis=System.currentTimeMillis()-game.startMillis;
						game.touchHandler.setMode(3);
						break;
					default:
						game.touchHandler.setMode(2);
						break;				 								
				 }			 
			}
		}
		else
		{
			isHandled = super.onKeyDown(keyCode, event);
		}
	    return(isHandled);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(surfaceView != null)
			surfaceView.onPause();
		// Runs on every pause, so the saved state is at most one pause old.
		saveState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(surfaceView != null)
			surfaceView.onResume();
		// State is restored after the surface resumes and before the system bars are hidden.
		loadState();
		hideSystemUi();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	void loadState()
	{
		SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
		// Missing keys fall back to the current field values, except the screen, which falls back
		// to 0; screen and state are narrowed to byte.
		GameSounds.currentScreen = (byte) prefs.getInt("a", 0);
		GameSounds.sfxEnabled = prefs.getBoolean("b", GameSounds.sfxEnabled);
		GameSounds.musicEnabled = prefs.getBoolean("c", GameSounds.musicEnabled);
		game.oneWayTraffic = prefs.getBoolean("d", game.oneWayTraffic);
		game.state = (byte) prefs.getInt("e", game.state);
		for(int i=0;i<game.bikePrices.length;i++)
			game.bikePrices[i] = prefs.getInt("f"+i, game.bikePrices[i]);
		game.coins = prefs.getInt("g", game.coins);
		game.challengeIndex = prefs.getInt("h", game.challengeIndex);
		game.revealedRows = prefs.getInt("i", game.revealedRows);
		game.score = prefs.getInt("j", game.score);
		game.bestScore = prefs.getInt("k",game.bestScore);
		game.selectedBike = prefs.getInt("l",game.selectedBike);
		game.gameMode = prefs.getInt("m",game.gameMode);
		game.overtaken = prefs.getInt("n",game.overtaken);
		game.metres = prefs.getFloat("o",game.metres);
		game.startMillis = prefs.getLong("p",game.startMillis);
		System.out.println(GameSounds.currentScreen+"  ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"+game.touchHandler.mode);
		// With no HUD built yet, any restored screen is discarded and both screen and touch mode
		// restart at 0.
		if(game.hud == null)
		{
			game.touchHandler.mode = 0;
			GameSounds.currentScreen = 0;
		}
		// Theme music restarts only on screens other than 0, 3 and 10.
		if(GameSounds.currentScreen != 0 && GameSounds.currentScreen != 3 && GameSounds.currentScreen != 10)
		GameSounds.playMusic(R.raw.theme);
	}
	
	@Override
	public void submitPendingAchievements() {
		// Runs once per game instance: the flag is set even when not signed in, since
		// unlockAchievement then does nothing.
		if(!game.pendingAchievementsSubmitted)
		{
			for(int i=0;i<GameSounds.achievementIds.length;i++)
			{
				if(game.achievementsUnlocked[i])
					unlockAchievement(GameSounds.achievementIds[i]);
			}
			submitScore(R.string.leaderboard_high_score, game.bestScore);
			game.pendingAchievementsSubmitted=true;
		}
	}
	
	public void notifyUiUpdate()
	{
		try
		{
			refreshHandler.sendEmptyMessage(0);//Send message irrespective of what message
		}
		catch (Exception e)
		{
		}
	}
	
	public void notifyUiRefresh()
	{
		try
		{
			showHandler.sendEmptyMessage(0);//Send message irrespective of what message
		}
		catch (Exception e)
		{
		}
	}
	
	public void showLeaderboard()
    {
    	if(this.isSignedIn())
    		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(this.getGamesClient()), requestCode);
    	else
    		this.beginUserInitiatedSignIn();
    }
	
	public void showAchievements()
    {
        try{
    	if(this.isSignedIn())
    	{
    		startActivityForResult(Games.Achievements.getAchievementsIntent(this.getGamesClient()), requestCode);
    	}
    	else
        	this.beginUserInitiatedSignIn();
        }catch(Exception e)
        {
        	
        }
    }
	
	void checkAchievements()
	{
		// Achievements 0 and 2 need more than one and more than three bikes whose price is zero or
		// below.
		if(!game.achievementsUnlocked[0] )
		{
			int count = 0;
			for(int i=0;i<game.bikePrices.length;i++)
			{
				if(game.bikePrices[i]<=0)
				{
					count++;
				}
			}
			if(count>1)
			{
				game.achievementsUnlocked[0]=true;
				unlockAchievement(GameSounds.achievementIds[0]);
			}
		}
		// Achievements 1, 3 and 4 unlock once challengeIndex reaches 5, 10 and 15.
		if(game.challengeIndex>4 && !game.achievementsUnlocked[1])
		{
			// The local flag is set before the unlock call, so a failed or signed-out unlock is
			// not retried here; submitPendingAchievements can resend it.
			game.achievementsUnlocked[1]=true;
			unlockAchievement(GameSounds.achievementIds[1]);
		}
		if(!game.achievementsUnlocked[2])
		{
			int count = 0;
			for(int i=0;i<game.bikePrices.length;i++)
			{
				if(game.bikePrices[i]<=0)
				{
					count++;
				}
			}
			if(count>3)
			{
				game.achievementsUnlocked[2]=true;
				unlockAchievement(GameSounds.achievementIds[2]);
			}
		}
		if(game.challengeIndex>9 && !game.achievementsUnlocked[3])
		{
			game.achievementsUnlocked[3]=true;
			unlockAchievement(GameSounds.achievementIds[3]);
		}
		if(game.challengeIndex>14 && !game.achievementsUnlocked[4])
		{
			game.achievementsUnlocked[4]=true;
			unlockAchievement(GameSounds.achievementIds[4]);
		}
		
		// The best score is submitted on every check, whether or not anything new unlocked.
		submitScore(R.string.leaderboard_high_score, game.bestScore);
	}
}
