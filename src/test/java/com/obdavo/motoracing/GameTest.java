/*
 * Base class for the Robolectric tests. Each test starts with a fixed random seed, all four
 * options on and a media info provider, then launches Start and idles three frames so the logo has
 * given way to the garage. The helpers turn HUD coordinates into display pixels for touches, count
 * near-white pixels in the HUD bitmap, and read private fields by reflection.
 */
package com.obdavo.motoracing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Launches Start under Robolectric and runs its frames until the garage shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	ActivityController<Start> controller;
	Start activity;
	GameRenderer game;

	@Before
	public void launch() {
		// Every media source reports a 500 ms duration with no preparation delay, so sounds can
		// play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		GameSounds.random.setSeed(1);
		// These GameSounds fields are static and outlive each test, so they are set again before
		// every launch.
		GameSounds.tiltEnabled = GameSounds.autoAccelerate = GameSounds.musicEnabled = GameSounds.sfxEnabled = true;
		controller = Robolectric.buildActivity(Start.class).setup();
		activity = controller.get();
		game = activity.game;
		frames(3);
	}

	void frames(int count) {
		// Each frame is taken as 33 ms of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33L * count));
	}

	/** A finger down and up at a point of the 1024x512 HUD, on the display's pixels. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				x * GameSounds.screenWidth / 1024, y * GameSounds.screenHeight / 512, 0));
		frames(1);
	}

	/** How many pixels of the HUD's rectangle are near white: text, where the placeholder art has none. */
	int whitePixels(int left, int top, int right, int bottom) {
		Bitmap screen = game.hud.textureBitmaps[0];
		int count = 0;
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				if ((screen.getPixel(x, y) & 0xE0E0E0) == 0xE0E0E0)
					count++;
		return count;
	}

	static Object field(Class<?> type, Object owner, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
