/*
 * Walks the menu screens by tapping HUD points, then checks the screen shown, the selections,
 * purchases, settings and started intents. The exit screen's promoted game is fetched from a local
 * HTTP server. Sign-in, scores and achievements are checked through static collections on Games.
 */
package com.obdavo.motoracing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends GameTest {
	@Test
	public void garageChoosesAndBuysBikes() {
		// (340, 264) is the previous-bike button, and at bike 0 the clamp keeps it at 0.
		tap(340, 264);
		assertEquals(0, game.selectedBike);
		// Four taps on next stop at bike 3.
		for (int i = 0; i < 4; i++)
			tap(865, 264);
		assertEquals(3, game.selectedBike);
		tap(340, 264);
		tap(340, 264);
		assertEquals(1, game.selectedBike);

		tap(226, 458);	// buy with 11 coins of 1000
		assertEquals(11, game.coins);
		assertEquals(1000, game.bikePrices[1]);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// The neutral button runs AlertListener, which dismisses the alert.
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		frames(1);
		assertFalse(alert.isShowing());
		tap(800, 472);	// continue with a bike not owned
		assertEquals(2, GameSounds.currentScreen);
		assertNotSame(alert, ShadowAlertDialog.getLatestAlertDialog());

		game.coins = 1500;
		tap(226, 458);
		assertEquals(500, game.coins);
		assertEquals(0, game.bikePrices[1]);
		assertTrue(game.achievementsUnlocked[0]);	// two bikes owned
		assertFalse(game.achievementsUnlocked[2]);
		game.coins = 15000;
		tap(865, 264);
		tap(226, 458);
		tap(865, 264);
		tap(226, 458);
		assertTrue(game.achievementsUnlocked[2]);	// all four bikes owned
		tap(800, 472);
		assertEquals(5, GameSounds.currentScreen);
	}

	@Test
	public void aTapOffTheButtonsOrMovedOffDoesNothing() {
		// A tap with no button under it changes nothing.
		tap(600, 150);
		assertEquals(2, GameSounds.currentScreen);
		touch(MotionEvent.ACTION_DOWN, 800, 472);
		assertEquals(6, game.touchHandler.selectedButton);
		// Moving off the button clears the selection, so the lift that follows presses nothing.
		touch(MotionEvent.ACTION_MOVE, 600, 150);
		assertEquals(0, game.touchHandler.selectedButton);
		touch(MotionEvent.ACTION_UP, 600, 150);
		assertEquals(2, GameSounds.currentScreen);
		touch(MotionEvent.ACTION_DOWN, 800, 472);
		touch(MotionEvent.ACTION_UP, 865, 264);	// lifted over another button
		assertEquals(2, GameSounds.currentScreen);
		assertEquals(0, game.selectedBike);
	}

	@Test
	public void modeScreenChoosesModeAndTraffic() {
		tap(800, 472);
		// Mode buttons 6 and 7 set gameMode; 9 and 10 choose one-way or two-way traffic.
		tap(546, 169);
		assertEquals(1, game.gameMode);
		tap(781, 169);	// career stays locked
		assertEquals(1, game.gameMode);
		tap(311, 169);
		assertEquals(0, game.gameMode);
		tap(623, 317);
		assertFalse(game.oneWayTraffic);
		tap(423, 317);
		assertTrue(game.oneWayTraffic);
		// (130, 63) is button 1, which goes back to the garage.
		tap(130, 63);
		assertEquals(2, GameSounds.currentScreen);
		tap(800, 472);
		tap(795, 444);
		assertEquals(3, GameSounds.currentScreen);
		assertTrue(game.player.model.visible);
	}

	@Test
	public void raceButtonsActWhileHeld() {
		GameSounds.tiltEnabled = false;
		// With tilt off, the steering buttons are shown.
		startRace();
		touch(MotionEvent.ACTION_DOWN, 150, 395);
		assertEquals(-1, game.player.steerDirection);
		touch(MotionEvent.ACTION_UP, 150, 395);
		assertEquals(0, game.player.steerDirection);
		touch(MotionEvent.ACTION_DOWN, 320, 395);
		assertEquals(1, game.player.steerDirection);
		touch(MotionEvent.ACTION_UP, 320, 395);

		// With auto-accelerate on, the right button brakes.
		touch(MotionEvent.ACTION_DOWN, 859, 391);
		assertTrue(game.player.braking);
		touch(MotionEvent.ACTION_UP, 859, 391);
		assertFalse(game.player.braking);
		GameSounds.autoAccelerate = false;
		touch(MotionEvent.ACTION_DOWN, 859, 391);
		assertTrue(game.player.accelerating);
		touch(MotionEvent.ACTION_UP, 859, 391);
		assertFalse(game.player.accelerating);
		GameSounds.tiltEnabled = true;
		// With tilt on and no auto speed, x 200 lands on brake button 4, which replaces steering.
		touch(MotionEvent.ACTION_DOWN, 200, 395);
		assertTrue(game.player.braking);
		assertEquals(0, game.player.steerDirection);
		touch(MotionEvent.ACTION_UP, 200, 395);

		tap(132, 244);
		assertEquals(10, GameSounds.currentScreen);
	}

	@Test
	public void pauseScoreAndResultsScreens() {
		startRace();
		tap(132, 244);
		// On the pause screen, 6 resumes, 7 retries with metres reset, and 5 returns to the
		// garage.
		tap(796, 446);	// resume
		assertEquals(3, GameSounds.currentScreen);
		frames(30);
		tap(132, 244);
		tap(545, 446);	// retry
		assertEquals(3, GameSounds.currentScreen);
		assertEquals(0, game.metres, 0.5);
		tap(132, 244);
		tap(260, 400);	// upgrade
		assertEquals(2, GameSounds.currentScreen);

		// setMode is called directly to reach the results screens without playing a race.
		game.touchHandler.setMode(7);
		tap(796, 446);	// next
		assertEquals(5, GameSounds.currentScreen);
		game.touchHandler.setMode(4);
		tap(796, 446);	// retry
		assertEquals(3, GameSounds.currentScreen);
		game.touchHandler.setMode(8);
		tap(264, 446);	// next
		assertEquals(7, GameSounds.currentScreen);
		tap(130, 63);
		assertEquals(2, GameSounds.currentScreen);
	}

	@Test
	public void settingsChangeControlsAndSoundAndGoBack() throws Exception {
		tap(880, 55);
		assertEquals(9, GameSounds.currentScreen);
		assertEquals(0xFF37474F, game.hud.textureBitmaps[0].getPixel(300, 110));	// the controls panel
		tap(383, 300);
		assertFalse(GameSounds.tiltEnabled);
		tap(383, 220);
		assertTrue(GameSounds.tiltEnabled);
		tap(655, 300);
		assertFalse(GameSounds.autoAccelerate);
		tap(655, 220);
		assertTrue(GameSounds.autoAccelerate);
		// Music toggles start and stop the player at once, which is seen through the reflected
		// musicPlayer field.
		tap(344, 393);
		assertFalse(GameSounds.musicEnabled);
		assertNull(field(GameSounds.class, null, "musicPlayer"));
		tap(344, 393);
		assertTrue(GameSounds.musicEnabled);
		assertNotNull(field(GameSounds.class, null, "musicPlayer"));
		tap(585, 393);
		assertFalse(GameSounds.sfxEnabled);
		tap(130, 63);
		assertEquals(2, GameSounds.currentScreen);

		startRace();
		tap(132, 244);
		// Settings opened from pause go back to pause.
		tap(880, 55);
		tap(130, 63);
		assertEquals(10, GameSounds.currentScreen);
	}

	@Test
	public void exitScreenStaysOrOpensThePromotedGame() {
		tap(130, 63);
		assertEquals(6, GameSounds.currentScreen);
		// Exit button 2 at (510, 410) stays in the game, and button 3 at (680, 410) opens the
		// store page.
		tap(510, 410);
		assertEquals(2, GameSounds.currentScreen);
		tap(130, 63);
		tap(680, 410);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + GameSounds.packageName, store.getDataString());
	}

	@Test
	public void thePromotedGameIsFetchedForTheExitScreen() throws Exception {
		Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xFF2E7D32);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 takes any free port on the loopback address.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		serve(server, "/image.png", png.toByteArray());
		// The text before '#' becomes GameSounds.packageName.
		serve(server, "/link.txt", "com.example.promoted#A promoted game".getBytes());
		server.start();
		String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
		String before = GameSounds.packageName;
		try {
			// get() waits for each task, so its results are set before the asserts.
			new BitmapDownloadTask().execute(new String[] {url + "/image.png"}).get();
			new ScoreFetchTask().execute(new String[] {url + "/link.txt"}).get();
			assertEquals("com.example.promoted", GameSounds.packageName);
			tap(130, 63);
			// The fetched image appears at both sampled points of the exit screen's HUD.
			assertEquals(0xFF2E7D32, game.hud.textureBitmaps[0].getPixel(260, 44));
			assertEquals(0xFF2E7D32, game.hud.textureBitmaps[0].getPixel(650, 235));
			tap(680, 410);
			assertEquals("market://details?id=com.example.promoted", shadowOf(activity).getNextStartedActivity().getDataString());

			// Neither a 404 nor a stopped server may replace the package name or bitmap fetched
			// earlier.
			new ScoreFetchTask().execute(new String[] {url + "/missing.txt"}).get();	// 404
			server.stop(0);
			Bitmap fetched = GameRenderer.downloadedBitmap;
			new BitmapDownloadTask().execute(new String[] {url + "/image.png"}).get();	// nothing listens
			assertEquals("com.example.promoted", GameSounds.packageName);
			assertSame(fetched, GameRenderer.downloadedBitmap);
		} finally {
			// Restores the static fields that the other tests share.
			server.stop(0);
			GameSounds.packageName = before;
			GameRenderer.downloadedBitmap = null;
		}
	}

	static void serve(HttpServer server, String path, byte[] body) {
		server.createContext(path, exchange -> {
			// The body length is sent in the headers before the body is written.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	@Test
	public void leaderboardAndAchievementsSignInFirst() {
		game.bestScore = 4321;
		// The first leaderboard tap only signs in and submits the best score, and the second opens
		// the leaderboard.
		tap(490, 50);
		assertTrue(activity.isSignedIn());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(4321L, (long) Games.Leaderboards.scores.get("leaderboard_high_score"));
		tap(490, 50);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(activity).getNextStartedActivity().getAction());
		tap(675, 50);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	void startRace() {
		tap(800, 472);
		tap(795, 444);
	}
}
