/*
 * setMode keeps mode and GameSounds.currentScreen in step, switches the music, and shows the race
 * sprites only on the race and pause screens. update runs once per frame and handleEvent once per
 * touch event. A button acts on release only if the same button was under the first finger at the
 * last down or move. On the race screen, hold also turns every finger into continuous controls.
 * press then maps button ids to actions screen by screen.
 */
package com.obdavo.motoracing;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Runs the screens: each frame the loading or the race step and the HUD, and the player's fingers on
 * the buttons that ScreenRenderer draws. mode holds the screen shown, as GameSounds.currentScreen does.
 */
public class TouchHandler {
	/**
	 * Per screen, each button as id, x, y, width, height in the HUD's 1024x512 pixels.
	 */
	static final int buttons[][] = {
		{},
		{},
		// 2 garage
		{1, 80, 28, 100, 70, 2, 415, 10, 150, 80, 3, 600, 10, 150, 80, 4, 820, 15, 120, 80,
			5, 136, 423, 180, 70, 6, 690, 442, 220, 60, 7, 825, 224, 80, 80, 8, 300, 224, 80, 80},
		// 3 race: pause, left, right, brake on the left, brake or accelerate on the right
		{1, 92, 204, 80, 80, 2, 90, 335, 120, 120, 3, 260, 335, 120, 120, 4, 140, 335, 120, 120,
			5, 789, 321, 140, 140},
		// 4 game over
		{2, 415, 10, 150, 80, 3, 600, 10, 150, 80, 4, 820, 15, 120, 80, 5, 696, 411, 200, 70, 6, 164, 411, 200, 70},
		// 5 mode
		{1, 80, 28, 100, 70, 2, 415, 10, 150, 80, 3, 600, 10, 150, 80, 4, 820, 15, 120, 80,
			6, 211, 94, 200, 150, 7, 446, 94, 200, 150, 8, 681, 94, 200, 150,
			9, 348, 282, 150, 70, 10, 548, 282, 150, 70, 5, 695, 409, 200, 70},
		// 6 exit
		{1, 270, 360, 140, 100, 2, 440, 360, 140, 100, 3, 610, 360, 140, 100},
		// 7 score
		{1, 80, 28, 100, 70, 2, 415, 10, 150, 80, 3, 600, 10, 150, 80, 4, 820, 15, 120, 80,
			5, 160, 365, 200, 70, 6, 696, 411, 200, 70},
		// 8 mission complete
		{2, 415, 10, 150, 80, 3, 600, 10, 150, 80, 4, 820, 15, 120, 80, 5, 696, 411, 200, 70, 6, 164, 411, 200, 70},
		// 9 settings
		{1, 80, 28, 100, 70, 2, 435, 10, 150, 80, 3, 620, 10, 150, 80, 4, 247, 180, 273, 80, 5, 247, 262, 273, 78,
			6, 520, 180, 270, 80, 7, 520, 262, 270, 78, 8, 264, 343, 160, 100, 9, 505, 343, 160, 100},
		// 10 pause
		{1, 80, 28, 100, 70, 2, 415, 10, 150, 80, 3, 600, 10, 150, 80, 4, 820, 15, 120, 80,
			5, 160, 365, 200, 70, 6, 696, 411, 200, 70, 7, 445, 411, 200, 70},
	};
	GameRenderer game;
	int mode;
	int selectedButton;
	/** Frames of the race; the challenge's goal shows while it is below 200. */
	int challengeTimer;
	/** Frames that the result banner has shown. */
	int bannerFrames;
	/** The screen that the settings go back to. */
	int settingsReturn;

	TouchHandler(GameRenderer game) {
		this.game = game;
	}

	void setMode(int id) {
		// Read before mode changes. Leaving the logo, race or pause starts the theme, unless the
		// move is into pause. Entering the race stops the music, and any other move leaves it as
		// it is.
		boolean fromPlay = mode == 0 || mode == 3 || mode == 10;
		mode = id;
		GameSounds.currentScreen = id;
		selectedButton = 0;
		if (id == 3)
			GameSounds.stopBackgroundMusic();
		else if (fromPlay && id != 10)
			GameSounds.playMusic(R.raw.theme);
		game.setSpritesVisible(id == 3 || id == 10);
	}

	void update() {
		switch (mode) {
		case 0:
			// the logo shows for one frame before the level loads
			if (challengeTimer++ > 0) {
				game.loadLevel();
				setMode(2);
			}
			break;
		case 3:
			game.player.update();
			challengeTimer++;
			break;
		}
		// No drawing happens while hud is still null.
		if (game.hud != null)
			game.hud.draw(0, 0, 0, 0);
	}

	void handleEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// The race controls are rebuilt from every event, independently of the release-based press
		// logic below.
		if (mode == 3)
			hold(event, action);
		int button = buttonAt(event, 0);
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			selectedButton = button;
		} else if (action == MotionEvent.ACTION_UP) {
			// Sliding off a button sets selectedButton to 0 or to another id, so the later lift
			// does nothing.
			boolean pressed = button != 0 && button == selectedButton;
			selectedButton = 0;
			if (pressed)
				press(button);
		}
	}

	/** The button under a finger, from display pixels to the HUD's. */
	int buttonAt(MotionEvent event, int pointer) {
		// On a 2048x1024 display, a touch at (1600, 944) becomes (800, 472), which lies inside the
		// garage's button 6.
		float x = event.getX(pointer) * 1024 / GameSounds.screenWidth;
		float y = event.getY(pointer) * 512 / GameSounds.screenHeight;
		int areas[] = buttons[mode];
		// Entries are five ints each, and the first shown rectangle that contains the point wins.
		// Screens 0 and 1 have no entries, so they always give 0.
		for (int i = 0; i < areas.length; i += 5) {
			if (x >= areas[i + 1] && x < areas[i + 1] + areas[i + 3] && y >= areas[i + 2]
					&& y < areas[i + 2] + areas[i + 4] && shown(areas[i]))
				return areas[i];
		}
		return 0;
	}

	/** The buy button shows only for a bike with a price; the race buttons as the controls place them. */
	boolean shown(int button) {
		// Buy (5) disappears once the selected bike's price is 0.
		if (mode == 2)
			return button != 5 || game.bikePrices[game.selectedBike] > 0;
		// With tilt on, steering buttons 2 and 3 go away. The brake button 4, which overlaps them,
		// appears only when auto-accelerate is off.
		if (mode == 3 && (button == 2 || button == 3))
			return !GameSounds.tiltEnabled;
		if (mode == 3 && button == 4)
			return GameSounds.tiltEnabled && !GameSounds.autoAccelerate;
		return true;
	}

	/** In the race, the buttons under the fingers still down act while held. */
	void hold(MotionEvent event, int action) {
		Player player = game.player;
		// Every control is cleared first, so a lifted finger releases its control on the very
		// event that lifts it.
		player.steerDirection = 0;
		player.braking = false;
		player.accelerating = false;
		for (int i = 0; i < event.getPointerCount(); i++) {
			// The pointer being lifted is skipped: on UP or CANCEL that is all of them, and on
			// POINTER_UP only the one at getActionIndex.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex())
				continue;
			switch (buttonAt(event, i)) {
			case 2:
				player.steerDirection = -1;
				break;
			case 3:
				player.steerDirection = 1;
				break;
			case 4:
				player.braking = true;
				break;
			case 5:
				// When auto-accelerate already drives the bike, the right button brakes instead.
				if (GameSounds.autoAccelerate)
					player.braking = true;
				else
					player.accelerating = true;
				break;
			}
		}
	}

	void press(int button) {
		Start activity = GameRenderer.activity;
		// In the race only pause acts on release, and it goes through the activity's back-key
		// handling.
		if (mode == 3) {
			if (button == 1)
				activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			return;
		}
		// Handled before the shared top bar, because here ids 1 to 3 mean exit, back to the
		// garage, and the store page for GameSounds.packageName.
		if (mode == 6) {
			if (button == 1)
				activity.exitGame();
			if (button == 2)
				setMode(2);
			if (button == 3)
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + GameSounds.packageName)));
			return;
		}
		// On all other screens ids 2 to 4 are the top bar. On settings, id 4 falls through to the
		// tilt choice instead of reopening settings.
		if (button == 2)
			activity.showLeaderboard();
		if (button == 3)
			activity.showAchievements();
		if (button == 4 && mode != 9) {
			settingsReturn = mode;
			setMode(9);
			return;
		}
		// Read before the switch, so a purchase uses the price of the bike selected at the moment
		// of the tap.
		int price = game.bikePrices[game.selectedBike];
		switch (mode) {
		case 2:
			if (button == 1)
				activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			if (button == 5) {
				// Zeroing the price marks the bike as owned, and it also hides the buy button
				// through shown.
				if (game.coins >= price) {
					game.coins -= price;
					game.bikePrices[game.selectedBike] = 0;
					activity.checkAchievements();
				} else {
					activity.showAlert("Not enough coins");
				}
			}
			if (button == 6) {
				if (price > 0)
					activity.showAlert("Buy this bike first");
				else
					setMode(5);
			}
			// The selection is clamped to bikes 0..3.
			if (button == 7)
				game.selectedBike = Math.min(3, game.selectedBike + 1);
			if (button == 8)
				game.selectedBike = Math.max(0, game.selectedBike - 1);
			break;
		case 4:
		case 8:
			if (button == 5)
				startRace();
			if (button == 6)
				setMode(7);
			break;
		case 5:
			if (button == 1)
				setMode(2);
			if (button == 5)
				startRace();
			if (button == 6 || button == 7)
				game.gameMode = button - 6;
			if (button == 9 || button == 10)
				game.oneWayTraffic = button == 9;
			break;
		case 7:
		case 10:
			// On the score and pause screens, button 6 moves to mode select from score but resumes
			// the race from pause. Button 7 restarts the race.
			if (button == 1 || button == 5)
				setMode(2);
			if (button == 6) {
				if (mode == 10)
					activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
				else
					setMode(5);
			}
			if (button == 7)
				startRace();
			break;
		case 9:
			// Goes back to the screen saved when settings opened, such as pause.
			if (button == 1)
				setMode(settingsReturn);
			if (button == 4 || button == 5)
				GameSounds.tiltEnabled = button == 4;
			if (button == 6 || button == 7)
				GameSounds.autoAccelerate = button == 6;
			if (button == 8) {
				// Toggling starts or stops the music at once rather than at the next screen
				// change.
				GameSounds.musicEnabled = !GameSounds.musicEnabled;
				if (GameSounds.musicEnabled)
					GameSounds.playMusic(R.raw.theme);
				else
					GameSounds.stopBackgroundMusic();
			}
			if (button == 9)
				GameSounds.sfxEnabled = !GameSounds.sfxEnabled;
			break;
		}
	}

	/** A new race in the chosen mode. */
	void startRace() {
		// resetRace runs before setMode(3), and challengeTimer restarts from 0 so the challenge
		// goal shows for 200 frames.
		game.resetRace();
		challengeTimer = 0;
		setMode(3);
	}
}
