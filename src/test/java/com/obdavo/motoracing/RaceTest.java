/*
 * Drives whole races through the UI by tapping, holding race buttons and idling frames. The tests
 * then check speed, steering, scores, coins, challenge outcomes and the race clock against the
 * numbers in Player.
 */
package com.obdavo.motoracing;

import static org.junit.Assert.*;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class RaceTest extends GameTest {
	void startRace(boolean challenge) {
		GameSounds.stopAll();
		// The taps are garage continue, then mode button 6 (free ride) or 7 (challenge), then the
		// start button 5.
		tap(800, 472);
		tap(challenge ? 546 : 311, 169);
		tap(795, 444);
	}

	/** Holds a button for some frames: with tilt off, left or right steer the bike 0.4 a frame. */
	void hold(int x, int y, int count) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// touch already idles one frame at each end, so the button stays held for count frames.
		frames(count - 1);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void rideUntilCrash() {
		GameSounds.tiltEnabled = false;
		hold(320, 395, 13);	// to x 5.2, the lane of x 5
		// Allows up to 1500 frames for a car to meet the bike.
		for (int i = 0; i < 1500 && game.player.crashTimer == 0; i++)
			frames(1);
		assertEquals(0, GameSounds.bikeSpeed, 0);
		assertTrue(game.player.crashTimer > 0);
	}

	@Test
	public void speedClimbsToTheBikesTopSpeedAndBrakes() {
		startRace(false);
		frames(300);
		// Bike 0's top speed is 250/50 = 5, reached after about 209 frames.
		assertEquals(5f, GameSounds.bikeSpeed, 0.001);
		assertTrue(whitePixels(790, 115, 880, 140) > 20);	// 250 km/h
		assertTrue(game.player.scores[3] > 0);
		// Auto-accelerate is on, so this button brakes: 0.15 a frame takes speed 5 to 0 in 34
		// frames.
		touch(MotionEvent.ACTION_DOWN, 859, 391);
		frames(40);
		assertEquals(0, GameSounds.bikeSpeed, 0);
	}

	@Test
	public void withoutAutoSpeedTheBikeAcceleratesOnlyWhileHeld() {
		game.bikePrices[3] = 0;
		game.selectedBike = 3;
		GameSounds.autoAccelerate = false;
		startRace(false);
		frames(30);
		// With no button held and no auto speed, speed can only fall, and it stays clamped at 0.
		assertEquals(0, GameSounds.bikeSpeed, 0);
		touch(MotionEvent.ACTION_DOWN, 859, 391);
		frames(400);
		// Bike 3's top speed is (250+45)/50 = 5.9, reached after about 164 frames at 0.036 a
		// frame.
		assertEquals(5.9f, GameSounds.bikeSpeed, 0.001);
		touch(MotionEvent.ACTION_UP, 859, 391);
		frames(10);
		// Coasting loses 0.02 a frame, about 0.2 over these frames.
		assertTrue(GameSounds.bikeSpeed < 5.9f && GameSounds.bikeSpeed > 5f);
	}

	@Test
	public void steeringBothWaysStaysOnTheRoad() {
		GameSounds.tiltEnabled = false;
		startRace(false);
		hold(150, 395, 10);
		// 10 frames at -0.4 give -4.
		assertEquals(-4, game.player.model.getX(), 0.01);
		hold(320, 395, 100);
		// 100 frames at 0.4 would pass 20, so X ends at the clamp.
		assertEquals(20, game.player.model.getX(), 0);
		GameSounds.tiltEnabled = true;
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Shadows.shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setValues(new float[] {0, -9.8f, 0})
						.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build());
		// steer -9 gives a turn of -1.8, which moves X by -0.72 a frame.
		assertEquals(-9, game.player.steer);
		frames(10);
		assertTrue(game.player.model.getX() < 20);
	}

	@Test
	public void overtakesOppositeLanesAndSceneryAsTheBikeRides() throws Exception {
		tap(800, 472);
		tap(623, 317);	// two-way traffic
		tap(800, 472);
		GameSounds.tiltEnabled = false;
		startRace(false);
		hold(150, 395, 25);	// x -10, between the opposite lanes
		frames(700);
		assertEquals(0, game.player.crashTimer);
		// The bike stays left of 0 on a two-way road, so nearly every one of the 700 frames
		// counts.
		assertTrue(game.player.scores[2] > 600);
		assertTrue(whitePixels(150, 100, 240, 125) > 20);	// opposite-lane time
		assertTrue(game.overtaken > 0);
		assertEquals(game.overtaken, game.player.scores[1]);
		assertTrue(game.score > game.metres);
		assertNotNull(field(GameSounds.class, null, "hornPlayer"));
		assertTrue(game.metres > 1000);
		assertEquals(2, game.state);
		// Only the prop at each segment's state is visible.
		for (RoadSegment segment : game.roadSegments)
			for (int j = 0; j < 5; j++)
				assertEquals(j == segment.state, segment.props[j].visible);
	}

	@Test
	public void aCrashEndsAFreeRideWithTheRowsAndCoinsAdded() throws Exception {
		startRace(false);
		rideUntilCrash();
		assertNotNull(field(GameSounds.class, null, "crashPlayer"));
		int inactive = 0;
		for (Racer car : game.cars)
			inactive += car.inactive ? 1 : 0;
		assertEquals(1, inactive);
		// crashTimer started at 60: after 30 frames the race screen still shows, and after 60 the
		// game-over screen 4 appears.
		frames(30);
		assertEquals(3, GameSounds.currentScreen);
		assertEquals(0, GameSounds.bikeSpeed, 0);
		frames(30);
		assertEquals(4, GameSounds.currentScreen);
		int scores[] = game.player.scores;
		// 11 is the garage's starting coins. The rows add metres/100 plus the other rows, and a
		// failed finish adds 0 for completion.
		assertEquals(11 + scores[0] / 100 + scores[1] + scores[2] + scores[3], game.coins);
		assertEquals(0, scores[4]);
		assertEquals(game.score, game.bestScore);
		frames(100);	// the rows revealed: coins added once
		assertEquals(11 + scores[0] / 100 + scores[1] + scores[2] + scores[3], game.coins);
	}

	@Test
	public void challengeZeroCompletesWithABannerThenTheNextChallenge() {
		startRace(true);
		for (int i = 0; i < 2000 && game.player.missionState == 0; i++)
			frames(1);
		assertEquals(2, game.player.missionState);
		assertTrue(game.metres >= 3000);
		// bannerFrames counts one per frame after completion, so 58 frames keep screen 3 and two
		// more reach 60 and screen 8.
		frames(58);
		assertEquals(3, GameSounds.currentScreen);
		frames(2);
		assertEquals(8, GameSounds.currentScreen);
		assertEquals(1, game.challengeIndex);
		assertEquals(100, game.player.scores[4]);
		tap(796, 446);	// next mission
		assertEquals(3, GameSounds.currentScreen);
		assertTrue(whitePixels(400, 45, 620, 70) > 50);	// Overtake 15 Vehicles.
	}

	@Test
	public void challengeTwelveIsRiddenWithinItsTimeLimit() {
		game.challengeIndex = 12;	// 7 km in 30 s
		startRace(true);
		frames(900);
		assertEquals(8, GameSounds.currentScreen);
		assertEquals(13, game.challengeIndex);
	}

	@Test
	public void aChallengeFailsByCrashAndByTimeLimit() {
		game.challengeIndex = 1;
		startRace(true);
		rideUntilCrash();
		assertEquals(1, game.player.missionState);
		// 61 frames cover the 60-frame banner after the crash.
		frames(61);
		assertEquals(4, GameSounds.currentScreen);
		assertEquals(1, game.challengeIndex);

		game.challengeIndex = 5;	// 15 vehicles in 50 s
		// Button 5 on game over starts the next race. Moving startMillis 50 s earlier then trips
		// the limit at the next goal check.
		tap(796, 446);
		game.startMillis -= 50000;
		frames(2);
		assertEquals(1, game.player.missionState);
		frames(60);
		assertEquals(4, GameSounds.currentScreen);
		assertEquals(5, game.challengeIndex);
	}

	/**
	 * Calls checkGoals directly to probe each boundary: an exact goal completes, one short does
	 * not, and the full limit fails.
	 */
	@Test
	public void goalsAndTimeLimits() {
		Player player = game.player;
		long now = System.currentTimeMillis();
		game.challengeIndex = 5;	// 15 vehicles in 50 s
		game.overtaken = 15;
		game.startMillis = now;
		player.checkGoals();
		assertEquals(2, player.missionState);
		player.missionState = 0;
		game.overtaken = 14;
		game.startMillis = now - 50000;
		player.checkGoals();
		assertEquals(1, player.missionState);
		player.missionState = 0;
		game.challengeIndex = 2;	// ride 20 s
		game.startMillis = now - 19000;
		player.checkGoals();
		assertEquals(0, player.missionState);
		game.startMillis = now - 20000;
		player.checkGoals();
		assertEquals(2, player.missionState);
		player.missionState = 0;
		game.challengeIndex = 3;	// 500 points
		game.score = 499;
		player.checkGoals();
		assertEquals(0, player.missionState);
		game.score = 500;
		player.checkGoals();
		assertEquals(2, player.missionState);
	}

	@Test
	public void resultsKeepTheBestScoreUnlockAndSubmitWhenSignedIn() throws Exception {
		tap(490, 50);	// sign in
		game.challengeIndex = 6;	// ride 20 s
		game.bestScore = 99999;
		startRace(true);
		// Moving startMillis back 20 s meets the time-only goal at once, and 60 more banner frames
		// reach the results.
		game.startMillis -= 20000;
		frames(62);
		assertEquals(8, GameSounds.currentScreen);
		assertEquals(7, game.challengeIndex);
		assertEquals(99999, game.bestScore);
		assertTrue(Games.Achievements.unlocked.contains("achievement_complete_5_challenges"));
		assertEquals(99999L, (long) Games.Leaderboards.scores.get("leaderboard_high_score"));
		assertFalse(((InterstitialAd) field(Start.class, activity, "interstitialAd")).isLoaded());	// shown

		// Taken as the last index, so completing it keeps it at 39.
		game.challengeIndex = 39;
		game.player.finish(true);
		assertEquals(39, game.challengeIndex);
	}

	@Test
	public void pauseKeepsTheRaceClock() {
		startRace(false);
		game.startMillis -= 5000;
		// (132, 244) is the race's pause button.
		tap(132, 244);
		assertEquals(10, GameSounds.currentScreen);
		// While paused, startMillis holds the elapsed time of about 5000 ms instead of a start
		// time.
		assertEquals(5000, game.startMillis, 500);
		tap(796, 446);
		// Resuming turns the elapsed time back into a start time.
		assertEquals(5000, System.currentTimeMillis() - game.startMillis, 500);
		// Pausing the activity on the pause screen keeps the stored elapsed time.
		controller.pause();
		assertEquals(10, GameSounds.currentScreen);
		assertEquals(5000, game.startMillis, 500);
	}
}
