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
	Handler refreshHandler = new RefreshHandler(this);
	Handler showHandler = new NotifyHandler(this);
	@Override
	public void onSignInFailed() {
	}
	int requestCode = 5001;
	
	final void loadInterstitial()
	{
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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		progressBar = (ProgressBar)this.findViewById(R.id.progressBar);	
		//Initialize game subclass
		game = new GameRenderer(this);	
		//Create new Surface View
		surfaceView = (RajawaliSurfaceView) findViewById(R.id.rajawali_surface);
		//Set the renderer
		surfaceView.setSurfaceRenderer(game);	
		appContext = this;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
		GameSounds.musicVolume = wm.getDefaultDisplay().getWidth();
		GameSounds.sfxVolume = wm.getDefaultDisplay().getHeight();		
		refreshScoreView();
		
		try{new BitmapDownloadTask().execute(new String[]{"http://www.crosspromo.example/games/crosspromoimage.jpg"});}catch(Exception e){}
		
		try{new ScoreFetchTask().execute(new String[]{"http://www.crosspromo.example/games/playstorelink.txt"});}catch(Exception e){}
	}
	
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
                if(this.isSignedIn())
                {
                    Games.Achievements.unlock(this.getGamesClient(), getString(id));
                }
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
			if(Build.VERSION.SDK_INT >= 16) 
			{			
				if(!ViewConfiguration.get(appContext).hasPermanentMenuKey()) 
					surfaceView.setSystemUiVisibility(5894); 
	
			}
		}catch(Exception e)
		{
			
		}		
	}
	
	void exitGame()
	{
		saveState();
		System.exit(0);
	}
	
	void saveState()
	{
		if(3 == GameSounds.highScore)
		{
			game.touchHandler.setMode(10);
			game.startMillis=System.currentTimeMillis()-game.startMillis;
		}
		GameSounds.stopAll();		
		SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();	
		editor.putInt("a", GameSounds.highScore);
		editor.putBoolean("b", GameSounds.sfxEnabled);
		editor.putBoolean("c", GameSounds.musicEnabled);
		editor.putBoolean("fcf", true);
		editor.putBoolean("d", game.running);
		editor.putInt("e", game.state);
		for(int i=0;i<game.checkpointTimes.length;i++)
			editor.putInt("f"+i, game.checkpointTimes[i]);
		editor.putInt("g", game.totalLaps);
		editor.putInt("h", game.challengeIndex);
		editor.putInt("i", game.lapCounter);
		editor.putInt("j", game.distance);
		editor.putInt("k", game.hits);
		editor.putInt("l", game.tickCounter);
		editor.putInt("m", game.bonus);
		editor.putInt("n", game.elapsed);
		editor.putFloat("o", game.timeOffset);
		editor.putLong("p", game.startMillis);
		editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		 if ((keyCode == KeyEvent.KEYCODE_BACK)) 
		 {
			 if(game.hud != null)
			 {
				 progressBar.setVisibility(View.GONE);				 
				 switch(GameSounds.highScore)
				 {				
					case 2:
						game.touchHandler.setMode(6);
						break;
					case 3:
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
		saveState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(surfaceView != null)
			surfaceView.onResume();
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
		GameSounds.highScore = (byte) prefs.getInt("a", 0);
		GameSounds.sfxEnabled = prefs.getBoolean("b", GameSounds.sfxEnabled);
		GameSounds.musicEnabled = prefs.getBoolean("c", GameSounds.musicEnabled);
		game.running = prefs.getBoolean("d", game.running);
		game.state = (byte) prefs.getInt("e", game.state);
		for(int i=0;i<game.checkpointTimes.length;i++)
			game.checkpointTimes[i] = prefs.getInt("f"+i, game.checkpointTimes[i]);
		game.totalLaps = prefs.getInt("g", game.totalLaps);
		game.challengeIndex = prefs.getInt("h", game.challengeIndex);
		game.lapCounter = prefs.getInt("i", game.lapCounter);
		game.distance = prefs.getInt("j", game.distance);
		game.hits = prefs.getInt("k",game.hits);
		game.tickCounter = prefs.getInt("l",game.tickCounter);
		game.bonus = prefs.getInt("m",game.bonus);
		game.elapsed = prefs.getInt("n",game.elapsed);
		game.timeOffset = prefs.getFloat("o",game.timeOffset);
		game.startMillis = prefs.getLong("p",game.startMillis);
		System.out.println(GameSounds.highScore+"  ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"+game.touchHandler.mode);
		if(game.hud == null)
		{
			game.touchHandler.mode = 0;
			GameSounds.highScore = 0;
		}
		if(GameSounds.highScore != 0 && GameSounds.highScore != 3 && GameSounds.highScore != 10)
		GameSounds.playMusic(R.raw.theme);
	}
	
	@Override
	public void submitPendingAchievements() {
		if(!game.raceOver)
		{
			for(int i=0;i<GameSounds.achievementIds.length;i++)
			{
				if(game.pressedKeys[i])
					unlockAchievement(GameSounds.achievementIds[i]);
			}
			submitScore(R.string.leaderboard_high_score, game.hits);
			game.raceOver=true;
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
		if(!game.pressedKeys[0] )
		{
			int count = 0;
			for(int i=0;i<game.checkpointTimes.length;i++)
			{
				if(game.checkpointTimes[i]<=0)
				{
					count++;
				}
			}
			if(count>1)
			{
				game.pressedKeys[0]=true;
				unlockAchievement(GameSounds.achievementIds[0]);
			}
		}
		if(game.challengeIndex>4 && !game.pressedKeys[1])
		{
			game.pressedKeys[1]=true;
			unlockAchievement(GameSounds.achievementIds[1]);
		}
		if(!game.pressedKeys[2])
		{
			int count = 0;
			for(int i=0;i<game.checkpointTimes.length;i++)
			{
				if(game.checkpointTimes[i]<=0)
				{
					count++;
				}
			}
			if(count>3)
			{
				game.pressedKeys[2]=true;
				unlockAchievement(GameSounds.achievementIds[2]);
			}
		}
		if(game.challengeIndex>9 && !game.pressedKeys[3])
		{
			game.pressedKeys[3]=true;
			unlockAchievement(GameSounds.achievementIds[3]);
		}
		if(game.challengeIndex>14 && !game.pressedKeys[4])
		{
			game.pressedKeys[4]=true;
			unlockAchievement(GameSounds.achievementIds[4]);
		}
		
		submitScore(R.string.leaderboard_high_score, game.hits);
	}
}
