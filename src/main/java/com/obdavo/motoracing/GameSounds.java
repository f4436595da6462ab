/*
 * Static store for screen size, achievement ids, a table of challenge goals, a shared Random, user
 * settings and a set of MediaPlayer instances. Each player is created lazily from Start.appContext
 * on its first play and reused while it exists. stopAll or stopBackgroundMusic release players and
 * set them to null, so the next play creates a new one. Every playback method swallows exceptions.
 */
package com.obdavo.motoracing;

import android.media.MediaPlayer;

import java.util.Random;

public class GameSounds {
	public static float screenHeight;
	public static float screenWidth;
	/**
	 * Five entries, matching the length of GameRenderer.achievementsUnlocked.
	 */
	public static final int achievementIds[] = { 

		R.string.achievement_own_2_bikes, 
		R.string.achievement_complete_5_challenges,
		R.string.achievement_own_all_bikes, 
		R.string.achievement_complete_10_challenges,
		R.string.achievement_complete_15_challenges
	};
	public static String packageName = "com.obdavo.trainsimulator";
	public static int currentScreen;
	/**
	 * Starts at 4. GameRenderer.resetRace sets it to 0.
	 */
	public static float bikeSpeed = 4; 
	/**
	 * Forty rows of four columns, one row per challenge. Most rows set a single column. Rows 4, 5,
	 * 12 and 13 set two, for example row 4 is {3, 0, 3, 0}.
	 */
	public static final int challengeGoals[][] = { 
		
		{3,      0,        0,        0},
		{0,     15,        0,        0},
		{0,      0,        2,        0},
		{0,      0,        0,        5},
		{3,      0,        3,        0},
		{0,     15,        5,        0},
		{0,      0,        2,        0},
		{0,      0,        0,        6},
		{5,      0,        0,        0},
		{0,     25,        0,        0},
		{0,      0,        3,        0},
		{0,      0,        0,        7},
		{7,      0,        3,        0},
		{0,     25,        3,        0},
		{0,      0,        3,        0},
		{0,      0,        0,        9},
		{6,      0,        0,        0},
		{0,     35,        0,        0},
		{0,      0,        4,        0},
		{0,      0,        0,        8},
		{7,      0,        0,        0},
		{0,     40,        0,        0},
		{0,      0,        6,        0},
		{0,      0,        0,       10},
		{8,      0,        0,        0},
		{0,     50,        0,        0},
		{0,      0,        8,        0},
		{0,      0,        0,       12},
		{9,      0,        0,        0},
		{0,     60,        0,        0},
		{0,      0,       10,        0},
		{0,      0,        0,       14},
		{10,     0,        0,        0},
		{0,     70,        0,        0},
		{0,      0,       12,        0},
		{0,      0,        0,       16},
		{20,     0,        0,        0},
		{0,    100,        0,        0},
		{0,      0,       20,        0},
		{0,      0,        0,       20},
	};
	/**
	 * Shared by GameRenderer for car positions, lanes, tree choice and tree sizes.
	 */
	public static					Random 			random 				   = new Random();
	
	public static void stopBackgroundMusic() {
		try { 
			// Only the music and menu players are released here. Releasing before setting to null
			// frees the native player, and the null lets the next play call create a new one.
			if(musicPlayer != null) { musicPlayer.stop(); musicPlayer.release(); musicPlayer = null; }
			if(menuPlayer != null) { menuPlayer.stop(); menuPlayer.release(); menuPlayer = null; }
		} catch (Exception ex) {   }
	}
	public static void playMusic(int track) {
		try {  
			// Because the music is stopped first, musicPlayer is always null below, so each call
			// creates a new player for the given track. If music is disabled, the call still
			// silences what was playing.
			stopBackgroundMusic();
			if(musicEnabled) {
				if(musicPlayer == null) {
					musicPlayer = MediaPlayer.create(Start.appContext, track);
				}	  
				if(!musicPlayer.isPlaying()) {
					// Every track loops except R.raw.b1, which plays once.
					if(track != R.raw.b1) musicPlayer.setLooping(true);
					musicPlayer.start();
				}    									
			}
		} catch (Exception ex) { }
	}
	public static void stopAll() {  
		try {	
			// Releases every MediaPlayer field, including the menu player, and sets each to null
			// so the next play call rebuilds it.
			if(musicPlayer != null) { musicPlayer.stop(); musicPlayer.release(); musicPlayer = null; }
			if(crashPlayer != null) { crashPlayer.stop(); crashPlayer.release(); crashPlayer = null; }
			if(hornPlayer != null) { hornPlayer.stop(); hornPlayer.release(); hornPlayer = null; }
			if(brakePlayer != null) { brakePlayer.stop(); brakePlayer.release(); brakePlayer = null; }
			if(skidPlayer != null) { skidPlayer.stop(); skidPlayer.release(); skidPlayer = null; }
			if(boostPlayer != null) { boostPlayer.stop(); boostPlayer.release(); boostPlayer = null; }
			if(crowdPlayer != null) { crowdPlayer.stop(); crowdPlayer.release(); crowdPlayer = null; }
			if(windPlayer != null) { windPlayer.stop(); windPlayer.release(); windPlayer = null; }
			if(engine2Player != null) { engine2Player.stop(); engine2Player.release(); engine2Player = null; }
			if(tirePlayer != null) { tirePlayer.stop(); tirePlayer.release(); tirePlayer = null; }
			if(collisionPlayer != null) { collisionPlayer.stop(); collisionPlayer.release(); collisionPlayer = null; }
			if(coinPlayer != null) { coinPlayer.stop(); coinPlayer.release(); coinPlayer = null; }
			if(cheerPlayer != null) { cheerPlayer.stop(); cheerPlayer.release(); cheerPlayer = null; }
			if(gearPlayer != null) { gearPlayer.stop(); gearPlayer.release(); gearPlayer = null; }
			if(alarmPlayer != null) { alarmPlayer.stop(); alarmPlayer.release(); alarmPlayer = null; }
			if(menuPlayer != null) { menuPlayer.stop(); menuPlayer.release(); menuPlayer = null; }
			if(countdownPlayer != null) { countdownPlayer.stop(); countdownPlayer.release(); countdownPlayer = null; }
			if(finishPlayer != null) { finishPlayer.stop(); finishPlayer.release(); finishPlayer = null; }
			if(raceStartPlayer != null) { raceStartPlayer.stop(); raceStartPlayer.release(); raceStartPlayer = null; }
			if(lapPlayer != null) { lapPlayer.stop(); lapPlayer.release(); lapPlayer = null; }
			if(pitPlayer != null) { pitPlayer.stop(); pitPlayer.release(); pitPlayer = null; }
		} catch (Exception ex) { }
	}
	/**
	 * Background track player, replaced on each playMusic call.
	 */
	static private MediaPlayer 			musicPlayer 		= null;
	public static boolean				sfxEnabled 			= true; 
	public static boolean				musicEnabled 		= true;
	public static boolean				tiltEnabled			= true;
	public static boolean				autoAccelerate 		= true;
	static private MediaPlayer 			crashPlayer 		= null;
	static private MediaPlayer 			hornPlayer 			= null;
	static private MediaPlayer 			brakePlayer			= null;
	static private MediaPlayer 			skidPlayer 			= null;
	static private MediaPlayer 			boostPlayer 		= null;
	static private MediaPlayer 			crowdPlayer 		= null;
	static private MediaPlayer 			windPlayer 			= null;
	static private MediaPlayer 			engine2Player 		= null;
	static private MediaPlayer 			countdownPlayer 	= null;
	static private MediaPlayer 			finishPlayer 		= null;
	static private MediaPlayer 			raceStartPlayer 		= null;
	static private MediaPlayer 			lapPlayer 		= null;
	static private MediaPlayer 			pitPlayer 	= null;
	static private MediaPlayer 			tirePlayer 			= null;
	static private MediaPlayer 			collisionPlayer 	= null;
	static private MediaPlayer 			coinPlayer 			= null;
	static private MediaPlayer 			cheerPlayer 		= null;
	static private MediaPlayer 			gearPlayer 			= null;
	static private MediaPlayer 			alarmPlayer 		= null;
	static private MediaPlayer 			menuPlayer 			= null;
	/**
	 * Does not check sfxEnabled. Returns true only when this call started playback; it returns
	 * false if the clip is already playing or creation failed. The resource is read only when the
	 * player is created, so later calls replay that first clip until stopAll releases it.
	 */
	public static boolean playCrash(int resource) {
		boolean started = false;  
		try {	
			if(crashPlayer == null) { crashPlayer = MediaPlayer.create(Start.appContext, resource);  }
			if(!crashPlayer.isPlaying()) { crashPlayer.start(); started = true; }
		} catch (Exception ex) { }
		return started;
	}
	/**
	 * Plays only when sound effects are enabled and the clip is not already playing. As with the
	 * other effects, only the first resource passed is used until the player is released.
	 */
	public static void playHorn(int resource) {
		if(GameSounds.sfxEnabled)
		try {
			if(hornPlayer == null) { hornPlayer = MediaPlayer.create(Start.appContext, resource); } 
			if(!hornPlayer.isPlaying() && sfxEnabled) hornPlayer.start();														
		} catch (Exception ex) { }
	}
	/**
	 * The same gating as playHorn: the effect is enabled, the player is created on first use, and
	 * an already-playing clip is not restarted.
	 */
	public static void playBrake(int resource) {
		if(GameSounds.sfxEnabled)
		try {			
			if(sfxEnabled) {
				if(brakePlayer == null) { brakePlayer = MediaPlayer.create(Start.appContext, resource); }
				if(!brakePlayer.isPlaying()) brakePlayer.start();  										
			}
		} catch (Exception ex) { }
	}
}
