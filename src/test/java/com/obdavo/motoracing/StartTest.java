/*
 * Checks, under Robolectric, what a started Start activity reaches and keeps. It covers the screen
 * number GameSounds records, the HUD drawing, the music and a loaded interstitial, and a complete
 * level. It also covers the back key switching between two screens, the screen and touch mode
 * across a pause-to-resume cycle, and game progress carried into a new activity.
 */
package com.obdavo.motoracing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameTest {
	@Test
	public void startLoadsTheLevelAndShowsTheGarage() throws Exception {
		// Writes the HUD's first texture to target/screen.png; no assertion in this class reads
		// the file back.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			game.hud.textureBitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(2, GameSounds.currentScreen);
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertTrue(whitePixels(340, 25, 395, 60) > 20);	// coins: 11
		assertTrue(whitePixels(170, 380, 270, 405) > 50);	// bike 0: Owned
		assertTrue(((MediaPlayer) field(GameSounds.class, null, "musicPlayer")).isPlaying());
		// This passes only because the InterstitialAd stub loads at once whenever an ad unit id
		// was set before loadAd.
		assertTrue(((InterstitialAd) field(Start.class, activity, "interstitialAd")).isLoaded());
	}

	@Test
	public void theLevelIsWhole() {
		assertNotNull(game.logoSprite);
		assertNotNull(game.backgroundSprite);
		assertEquals(12, game.roadSegments.length);
		for (RoadSegment segment : game.roadSegments) {
			assertNotNull(segment.model);
			assertEquals(5, segment.props.length);
			for (Object prop : segment.props)
				assertNotNull(prop);
		}
		assertEquals(20, game.cars.length);
		for (Racer car : game.cars)
			assertNotNull(car.model);
		assertNotNull(game.player.model);
		assertNotNull(game.hud.paint);
		assertTrue(game.getCurrentScene().objects.contains(game.player.model));
	}

	@Test
	public void backKeyGoesToTheExitScreenAndBack() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(6, GameSounds.currentScreen);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(2, GameSounds.currentScreen);
	}

	@Test
	public void pausingAndResumingKeepsTheScreen() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The back key first moves off the starting screen, so the checks below show that the
		// cycle keeps that screen rather than resetting it.
		controller.pause().stop().start().resume();
		frames(2);
		assertEquals(6, GameSounds.currentScreen);
		assertEquals(6, game.touchHandler.mode);
	}

	@Test
	public void savedStateComesBackInANewStart() {
		game.coins = 1234;
		game.challengeIndex = 7;
		game.bikePrices[2] = 0;
		game.selectedBike = 2;
		// Destroying first means the values checked below can only come from what the old activity
		// saved.
		controller.pause().stop().destroy();
		Start again = Robolectric.buildActivity(Start.class).setup().get();
		// Idling 100 ms runs the surface view's posted frames, the first at once. That frame calls
		// initScene through the renderer's first frame call.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals(2, GameSounds.currentScreen);
		assertEquals(1234, again.game.coins);
		assertEquals(7, again.game.challengeIndex);
		assertEquals(0, again.game.bikePrices[2]);
		assertEquals(2, again.game.selectedBike);
	}
}
