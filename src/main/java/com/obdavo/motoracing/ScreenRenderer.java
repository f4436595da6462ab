/*
 * Draws the game's 2D menus and in-race HUD into one 1024×512 bitmap that textures a transparent
 * plane in the Rajawali scene. The constructor loads the UI images, font and paint, then builds
 * the bitmap, its Canvas, the texture and the plane, and adds the plane to GameRenderer's current
 * scene. Each call to draw clears the bitmap and paints the screen picked by
 * GameSounds.currentScreen, reading state from GameRenderer, its player and its touch handler. It
 * then hands the bitmap back to the renderer's texture manager. The result screen also steps a
 * row-by-row reveal animation, keeping the slide position in animOffset here and the row count in
 * game.revealedRows.
 */
package com.obdavo.motoracing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.primitives.Plane;

/**
 * Bitmaps are loaded once into fields so every draw call reuses them instead of reading assets per
 * frame.
 */
public class ScreenRenderer {
	Bitmap breakIcon;
	Bitmap exit, roomBg;
	Bitmap coins, leader, achie, setting, bikeInfo, buy, continueButton,
			bullet;
	Bitmap moveRight, moveLeft, lock;
	Bitmap box0, control, arrow0, arrow1;
	Bitmap sound, music, back, upgrade;
	Bitmap freeRide, career, challenges, oneWay, twoWay, play, modeSelection1,
			modeSelection2;

	/**
	 * Row icons of the result table, indexed like game.player.scores; its length of 5 also bounds
	 * the reveal loop and the check for when the total appears.
	 */
	Bitmap[] scoreIcons;
	Bitmap gameOver, totalCoins, retry, next;
	Bitmap gamePaused, resume, score, bestScore, facebook, share, google, n2;
	Bitmap distanceGameplay, scoreGameplay2, oppositGameplay,
			highspeedGameplay, pause, left, right, accel, e3Image;
	Bitmap click;
	/**
	 * Parallel arrays: entry m of each belongs to the same plane, and draw's textureIdx must be
	 * below their length, which loadAssets sets to 1.
	 */
	Plane[] objects;
	Texture[] textures;

	Bitmap[] textureBitmaps;
	Canvas[] textureCanvases;
	Bitmap[] bikeIcons;
	Bitmap[] eIcons;

	Bitmap transBg, challengeBox, missionComplete, glassCrack;

	final int baseValue = 1;
	int greenColor;
	Paint paint;
	Typeface typeface;

	GameRenderer game;

	int frameCounter = 0;
	/**
	 * Slide offset of the result row being revealed, stepped by 25 in draw. Starting at 300 means
	 * the first result-screen frame pushes it past 300, resetting it to 0 and counting one more
	 * row straight away.
	 */
	int animOffset = 300;

	/**
	 * Loading runs here, so GameRenderer's context, current scene and asset loader must already be
	 * usable when this object is built.
	 */
	public ScreenRenderer(GameRenderer game) {
		this.game = game;
		loadAssets();
	}

	/**
	 * Runs in one fixed order: bitmaps through GameRenderer.loadAsset, then font and Paint, then
	 * the texture planes. Everything sits inside one try, so an exception at any step ends loading
	 * there, leaves the later fields null and is not passed on.
	 */
	void loadAssets() {
		try {

			roomBg = GameRenderer.loadAsset("ui/room.jpg");
			exit = GameRenderer.loadAsset("ui/exit.png");
			coins = GameRenderer.loadAsset("ui/coins.png");
			leader = GameRenderer.loadAsset("ui/leader.png");
			achie = GameRenderer.loadAsset("ui/achie.png");
			setting = GameRenderer.loadAsset("ui/setting.png");
			bikeInfo = GameRenderer.loadAsset("ui/bike_info.png");
			buy = GameRenderer.loadAsset("ui/buy.png");
			continueButton = GameRenderer.loadAsset("ui/continue.png");
			moveRight = GameRenderer.loadAsset("ui/move_right.png");
			moveLeft = GameRenderer.loadAsset("ui/move_left.png");
			bullet = GameRenderer.loadAsset("ui/bullet.png");
			box0 = GameRenderer.loadAsset("ui/box0.png");
			control = GameRenderer.loadAsset("ui/control.png");
			sound = GameRenderer.loadAsset("ui/sound.png");
			music = GameRenderer.loadAsset("ui/music.png");
			back = GameRenderer.loadAsset("ui/back.png");
			arrow0 = GameRenderer.loadAsset("ui/arrow0.png");
			arrow1 = GameRenderer.loadAsset("ui/arrow1.png");

			challenges = GameRenderer.loadAsset("ui/challenges.png");
			freeRide = GameRenderer.loadAsset("ui/free_ride.png");
			career = GameRenderer.loadAsset("ui/career.png");
			oneWay = GameRenderer.loadAsset("ui/one_way.png");
			twoWay = GameRenderer.loadAsset("ui/two_way.png");
			play = GameRenderer.loadAsset("ui/play.png");
			modeSelection1 = GameRenderer.loadAsset("ui/mode_selection1.png");
			modeSelection2 = GameRenderer.loadAsset("ui/mode_selection2.png");
			breakIcon = GameRenderer.loadAsset("ui/break.png");
			scoreIcons = new Bitmap[5];
			scoreIcons[0] = GameRenderer.loadAsset("ui/score_distance.png");
			scoreIcons[1] = GameRenderer.loadAsset("ui/score_overtake.png");
			scoreIcons[2] = GameRenderer.loadAsset("ui/score_oppos.png");
			scoreIcons[3] = GameRenderer.loadAsset("ui/score_highspeed.png");
			scoreIcons[4] = GameRenderer.loadAsset("ui/score_boost.png");

			gameOver = GameRenderer.loadAsset("ui/game_over.png");
			totalCoins = GameRenderer.loadAsset("ui/total_coins.png");
			retry = GameRenderer.loadAsset("ui/retry.png");
			next = GameRenderer.loadAsset("ui/next.png");

			score = GameRenderer.loadAsset("ui/score.png");
			bestScore = GameRenderer.loadAsset("ui/best_score.png");
			facebook = GameRenderer.loadAsset("ui/facebook.png");
			share = GameRenderer.loadAsset("ui/share.png");
			google = GameRenderer.loadAsset("ui/google.png");
			upgrade = GameRenderer.loadAsset("ui/upgrade.png");
			n2 = GameRenderer.loadAsset("ui/n2.png");

			gamePaused = GameRenderer.loadAsset("ui/game_paused.png");
			resume = GameRenderer.loadAsset("ui/resume.png");
			distanceGameplay = GameRenderer
					.loadAsset("ui/distaance_gameplay.png");
			oppositGameplay = GameRenderer.loadAsset("ui/opposit_gameplay.png");
			highspeedGameplay = GameRenderer
					.loadAsset("ui/highspeed_gameplay.png");
			pause = GameRenderer.loadAsset("ui/pause.png");
			left = GameRenderer.loadAsset("ui/left.png");
			right = GameRenderer.loadAsset("ui/right.png");
			accel = GameRenderer.loadAsset("ui/accel.png");
			scoreGameplay2 = GameRenderer.loadAsset("ui/score_gameplay_2.png");
			click = GameRenderer.loadAsset("ui/click.png");
			lock = GameRenderer.loadAsset("ui/lock.png");

			// Loads ui/e0.png to ui/e2.png, the three buttons drawn on screen 6.
			eIcons = new Bitmap[3];
			for (int i = 0; i < eIcons.length; i++)
				eIcons[i] = GameRenderer.loadAsset("ui/e" + i + ".png");

			e3Image = GameRenderer.loadAsset("ui/e3.jpg");
			// Loads Bike/b0.png to Bike/b3.png; every screen indexes this array with
			// game.selectedBike.
			bikeIcons = new Bitmap[4];
			for (int i = 0; i < bikeIcons.length; i++)
				bikeIcons[i] = GameRenderer.loadAsset("Bike/b" + i + ".png");

			transBg = GameRenderer.loadAsset("ui/trans_bg.png");
			challengeBox = GameRenderer.loadAsset("ui/challenge_box.png");
			missionComplete = GameRenderer.loadAsset("ui/mission_comp.png");
			glassCrack = GameRenderer.loadAsset("glass_crack.png");
			// Scaled to the full texture size so that, drawn at 0,0 during a crash, it covers the
			// whole HUD.
			glassCrack = GameRenderer.scaleBitmap(glassCrack, 1024, 512);

			greenColor = Color.rgb(0, 150, 0);
			typeface = Typeface.createFromAsset(game.getContext().getAssets(),
					"andyb.ttf");
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(typeface);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(32);

			// Only one plane is built, so only the m == 0 branch below runs: a 1024×512 bitmap on
			// an 8×4 plane, which keeps the texture's 2:1 shape without stretching.
			objects = new Plane[1];
			textures = new Texture[objects.length];
			textureBitmaps = new Bitmap[objects.length];
			textureCanvases = new Canvas[objects.length];

			for (int m = 0; m < objects.length; m++) {
				if (m == 0) {
					textureBitmaps[m] = Bitmap.createBitmap(1024, 512,
							Bitmap.Config.ARGB_8888);
					// The Canvas draws straight into the bitmap that the Texture wraps, so draw
					// only has to repaint this bitmap and re-upload it.
					textureCanvases[m] = new Canvas(textureBitmaps[m]);
					Material material = new Material();
					textures[m] = new Texture("tex" + m,
							textureBitmaps[m]);
					material.addTexture(textures[m]);
					material.setColorInfluence(1.0f);
					objects[m] = new Plane(8f, 4f, 1, 1);
					objects[m].setMaterial(material);
				}

				if (m == 1) {
					textureBitmaps[m] = Bitmap.createBitmap(512, 64,
							Bitmap.Config.ARGB_8888);
					textureCanvases[m] = new Canvas(textureBitmaps[m]);
					Material material = new Material();
					textures[m] = new Texture("tex" + m,
							textureBitmaps[m]);
					material.addTexture(textures[m]);
					material.setColorInfluence(1.0f);
					objects[m] = new Plane(8f, 0.5f, 1, 1);
					objects[m].setMaterial(material);
				}
				if (m == 2) {
					textureBitmaps[m] = Bitmap.createBitmap(128, 128,
							Bitmap.Config.ARGB_8888);
					textureCanvases[m] = new Canvas(textureBitmaps[m]);
					Material material = new Material();
					textures[m] = new Texture("tex" + m,
							textureBitmaps[m]);
					material.addTexture(textures[m]);
					material.setColorInfluence(1.0f);
					objects[m] = new Plane(1f, 1f, 1, 1);
					objects[m].setMaterial(material);
				}
				// Transparency lets pixels cleared in draw show the 3D scene behind, which the
				// gameplay HUD relies on because it paints no background.
				objects[m].setTransparent(true);
				objects[m].setDoubleSided(true);
				objects[m].setScale(0);
				// The later call wins, so the plane ends up about 13.3 by 6.6 units (8 and 4 times
				// 1.66).
				objects[m].setScale(1.66);
				objects[m].setPosition(0, 10, -7.5);
				objects[m].setRotation(0.0, 180.0, 0.0);
				// The plane is added once here; after that draw only sets it visible and replaces
				// its texture.
				game.getCurrentScene().addChild(objects[m]);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Repaints texture textureIdx for the current screen and uploads it. It relies on loadAssets
	 * having filled every field the chosen screen uses, and textureIdx must be 0 because only one
	 * plane exists.
	 */
	public void draw(int textureIdx, int player, int score, int lap) {
		// CLEAR wipes every pixel to transparent. Without it the last frame's images and text
		// would stay under the new ones, since no screen repaints every pixel.
		textureCanvases[textureIdx].drawColor(Color.TRANSPARENT,
				PorterDuff.Mode.CLEAR);
		// Paint is shared and screens change its size and colour (25, 32, 20, black), so it is
		// reset here each call to keep those changes from reaching the next frame.
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(22);
		paint.setColor(Color.WHITE);
		objects[textureIdx].setVisible(true);
		// GameSounds.currentScreen selects the screen. A value with no case leaves the texture blank
		// but still uploads it below.
		switch (GameSounds.currentScreen) {
		case 2:
			// choose player screen
			textureCanvases[textureIdx].drawBitmap(roomBg, 0, 0, paint);
			// bikeIcons holds four images, so selectedBike must stay within 0..3 wherever it
			// indexes here.
			textureCanvases[textureIdx].drawBitmap(
					bikeIcons[game.selectedBike], 290, 40, paint);

			// Top bar shared by several screens; its click highlight positions match the
			// selectedButton cases 1 to 4 below.
			textureCanvases[textureIdx].drawBitmap(exit, 80, 28, null);
			textureCanvases[textureIdx].drawBitmap(coins, 228, 10, null);
			textureCanvases[textureIdx].drawText(game.coins + "", 366, 50,
					paint);
			textureCanvases[textureIdx].drawBitmap(leader, 415, 10, null);
			textureCanvases[textureIdx].drawBitmap(achie, 600, 10, null);
			textureCanvases[textureIdx].drawBitmap(setting, 820, 15, null);

			// Info panel for the selected bike; the two bullet rows below draw its bars.
			textureCanvases[textureIdx].drawBitmap(bikeInfo, 74, 33, null);

			// Bar length grows with the bike index at 7 px per bullet. With selectedBike 3 this
			// draws 18 bullets, x 131 to 250.
			for (int i = 0; i < game.selectedBike * 2 + 12; i++) {
				textureCanvases[textureIdx].drawBitmap(bullet, 131 + i * 7,
						217, null);

			}

			// selectedBike 3 gives 3 × 4 + 8 = 20 bullets.
			for (int i = 0; i < game.selectedBike * 4 + 8; i++) {
				textureCanvases[textureIdx].drawBitmap(bullet, 131 + i * 7,
						300, null);

			}

			textureCanvases[textureIdx].drawBitmap(continueButton, 690, 442,
					paint);

			textureCanvases[textureIdx].drawBitmap(moveRight, 825, 224, null);
			textureCanvases[textureIdx].drawBitmap(moveLeft, 300, 224, null);

			// Shown value rises 15 per bike index, e.g. selectedBike 3 shows 295.
			textureCanvases[textureIdx].drawText((250 + game.selectedBike * 15)
					+ "", 217, 147, paint);

			// A positive price marks the bike as not owned, so price, buy button and lock are
			// drawn; a price of zero or less shows "Owned" instead.
			if (game.bikePrices[game.selectedBike] > 0) {
				textureCanvases[textureIdx].drawText(
						game.bikePrices[game.selectedBike] + "", 220, 400,
						paint);
				textureCanvases[textureIdx].drawBitmap(buy, 136, 423, paint);
				// Lock position moves slightly with the bike index, e.g. selectedBike 2 puts it at
				// x 526, y 217.
				textureCanvases[textureIdx].drawBitmap(lock, 530
						- game.selectedBike * 2, game.selectedBike + 215, paint);
			} else {
				textureCanvases[textureIdx].drawText("Owned", 220, 400, paint);
			}

			// selectedButton picks which control gets the click highlight. Each number is tied to
			// one position only in this switch, and 0 or any value without a case draws no
			// highlight.
			switch (game.touchHandler.selectedButton) {
			case 1:
				textureCanvases[textureIdx].drawBitmap(click, 80, -20, null);
				break;
			case 2:
				textureCanvases[textureIdx].drawBitmap(click, 499, -22, null);
				break;
			case 3:
				textureCanvases[textureIdx].drawBitmap(click, 684, -22, null);
				break;
			case 4:
				textureCanvases[textureIdx].drawBitmap(click, 820, -17, null);
				break;
			case 5:
				// The buy highlight is drawn only while the buy button itself is drawn, so an
				// owned bike shows none.
				if (game.bikePrices[game.selectedBike] > 0)
					textureCanvases[textureIdx].drawBitmap(click, 136, 375, null);
				break;

			case 6:
				textureCanvases[textureIdx].drawBitmap(click, 754, 394, null);
				break;
			case 7:
				textureCanvases[textureIdx].drawBitmap(click, 791, 190, null);
				break;

			case 8:
				textureCanvases[textureIdx].drawBitmap(click, 265, 190, null);
				break;
			}
			break;
		case 3:
			// gameplay screen
			textureCanvases[textureIdx].drawBitmap(distanceGameplay, 68, 27,
					null);
			// -------------timer
			if (game.player.model.getX() < 0 && !game.oneWayTraffic) {
				textureCanvases[textureIdx].drawBitmap(oppositGameplay, 68, 68,
						null);
				// Divides the opposite-lane counter by 30 to get seconds, e.g. 1950 gives 65 s,
				// split into min 1 and sec 5 and shown as "01:05". This panel shows only when the
				// model's x is negative in two-way traffic.
				int oppositeSeconds = game.player.scores[2] / 30;
				int sec = oppositeSeconds % 60;
				int min = oppositeSeconds / 60;
				textureCanvases[textureIdx].drawText("0" + min
						+ (sec < 10 ? ":0" : ":") + sec, 196, 120, paint);
			}
			// Shown speed is bikeSpeed × 50, so this banner appears from 245 kmph upward.
			// Speed 5.0 shows "250 kmph".
			if (GameSounds.bikeSpeed > 4.9) {
				textureCanvases[textureIdx].drawBitmap(highspeedGameplay, 114,
						133, null);
				textureCanvases[textureIdx].drawText(
						(int) (GameSounds.bikeSpeed * 50) + " kmph", 196, 185,
						paint);
			}
			textureCanvases[textureIdx].drawBitmap(pause, 92, 204, null);

			// Steering buttons appear only without tilt; the highlight follows steerDirection, -1
			// on the left button and 1 on the right.
			if (!GameSounds.tiltEnabled) {
				textureCanvases[textureIdx].drawBitmap(left, 90, 335, null);
				textureCanvases[textureIdx].drawBitmap(right, 260, 335, null);
				if (game.player.steerDirection == -1)
					textureCanvases[textureIdx].drawBitmap(click, 60, 300, null);

				if (game.player.steerDirection == 1)
					textureCanvases[textureIdx].drawBitmap(click, 230, 300, null);
			} else {
				// With tilt on and autoAccelerate off, the brake button goes in the left slot
				// freed by the steering buttons.
				if (!GameSounds.autoAccelerate) {
					textureCanvases[textureIdx]
							.drawBitmap(breakIcon, 140, 335, null);
					if (game.player.braking) {
						textureCanvases[textureIdx].drawBitmap(click, 100, 308,
								null);
					}
				}
			}
			// When autoAccelerate is set, the right-hand slot shows brake instead of accelerate.
			if (GameSounds.autoAccelerate) {
				textureCanvases[textureIdx].drawBitmap(breakIcon, 789, 321,
						null);
				if (game.player.braking) {
					textureCanvases[textureIdx].drawBitmap(click, 750, 300,
							null);
				}
			} else {

				textureCanvases[textureIdx].drawBitmap(accel, 789, 321, null);
				if (game.player.accelerating) {
					textureCanvases[textureIdx].drawBitmap(click, 750, 300,
							null);
				}
			}
			// 3rd score board
			textureCanvases[textureIdx].drawBitmap(scoreGameplay2, 710, 24,
					null);
			// Metres are cut to a whole number for the left panel.
			textureCanvases[textureIdx].drawText((int) game.metres + "",
					232, 51, paint);
			// ------------- distance
			long currentMillis = System.currentTimeMillis();
			// Whole seconds since game.startMillis, e.g. 125000 ms gives 125 s, min 2 and sec 5,
			// shown as "02:05".
			int ellapsed = (int) ((currentMillis - game.startMillis) / 1000);
			int min = ellapsed / 60;
			int sec = ellapsed % 60;
			textureCanvases[textureIdx].drawText(game.score + "", 816, 55,
					paint);
			// -------------timer
			textureCanvases[textureIdx].drawText((min < 10 ? "0" : "") + min
					+ (sec < 10 ? ":0" : ":") + sec, 825, 95, paint);
			// -------------speed
			textureCanvases[textureIdx].drawText(
					(int) (GameSounds.bikeSpeed * 50) + " ", 835, 136, paint);

			// gameMode above 0 means a challenge run. While challengeTimer is below 200 the box
			// shows the goal text; after that a black progress line shows. Judging by the text
			// drawn, goal columns are 0 km, 1 vehicles, 2 time in tens of seconds, 3 score in
			// hundreds.
			if (game.gameMode > 0) {
				if (game.touchHandler.challengeTimer < 200) {
					textureCanvases[textureIdx]
							.drawBitmap(challengeBox, 384, 24, null);
					paint.setTextSize(20);
					// Example: goal row {2, 0, 6, 0} draws "Ride Bike for 2 Kms. in 60 Sec".
					if (GameSounds.challengeGoals[game.challengeIndex][0] > 0) {
						textureCanvases[textureIdx].drawText("Ride Bike for "
								+ GameSounds.challengeGoals[game.challengeIndex][0]
								+ " Kms."
								+ (GameSounds.challengeGoals[game.challengeIndex][2] > 0 ? " in "
										+ GameSounds.challengeGoals[game.challengeIndex][2]
										* 10 + " Sec"
										: ""), 512, 64, paint);
					}
					if (GameSounds.challengeGoals[game.challengeIndex][1] > 0) {
						textureCanvases[textureIdx].drawText("Overtake "
								+ GameSounds.challengeGoals[game.challengeIndex][1] + " "
								+ "Vehicles"
								+ (GameSounds.challengeGoals[game.challengeIndex][2] > 0 ? " in "
										+ GameSounds.challengeGoals[game.challengeIndex][2]
										* 10 + " Sec" : "."), 512, 64, paint);
					}
					if (GameSounds.challengeGoals[game.challengeIndex][3] > 0) {
						textureCanvases[textureIdx].drawText("Score "
								+ GameSounds.challengeGoals[game.challengeIndex][3] * 100
								+ " Points"
								+ (GameSounds.challengeGoals[game.challengeIndex][2] > 0 ? " in "
										+ GameSounds.challengeGoals[game.challengeIndex][2]
										* 10 + " Sec" : "."), 512, 64, paint);
					}
					// A goal with only a time limit is a plain ride-for-time challenge, e.g.
					// column 2 = 9 gives "Ride bike for 90 Sec".
					if (GameSounds.challengeGoals[game.challengeIndex][2] > 0
							&& GameSounds.challengeGoals[game.challengeIndex][1] == 0
							&& GameSounds.challengeGoals[game.challengeIndex][0] == 0
							&& GameSounds.challengeGoals[game.challengeIndex][3] == 0) {
						textureCanvases[textureIdx].drawText("Ride bike for "
								+ GameSounds.challengeGoals[game.challengeIndex][2] * 10
								+ " Sec", 512, 64, paint);
					}
				} else {
					// The black colour lasts for the rest of this call; the reset at the top of
					// draw returns it to white next frame.
					paint.setColor(Color.BLACK);
					if (GameSounds.challengeGoals[game.challengeIndex][0] > 0) {
						// Kilometre goal turned into metres for the progress line, e.g. 1450 m
						// ridden of a 2 km goal shows "1450/2000 m.".
						textureCanvases[textureIdx].drawText(
								(int) game.metres
										+ "/"
										+ GameSounds.challengeGoals[game.challengeIndex][0]
										* 1000 + " m.", 512, 64, paint);

					}
					if (GameSounds.challengeGoals[game.challengeIndex][1] > 0) {
						textureCanvases[textureIdx].drawText(game.overtaken
								+ " / "
								+ GameSounds.challengeGoals[game.challengeIndex][1]
								+ " Vehicle", 512, 64, paint);
					}
					if (GameSounds.challengeGoals[game.challengeIndex][3] > 0) {
						textureCanvases[textureIdx].drawText(game.score
								+ "/"
								+ GameSounds.challengeGoals[game.challengeIndex][3] * 100
								+ " Score", 512, 64, paint);
					}
					if (GameSounds.challengeGoals[game.challengeIndex][2] > 0
							&& GameSounds.challengeGoals[game.challengeIndex][1] == 0
							&& GameSounds.challengeGoals[game.challengeIndex][0] == 0
							&& GameSounds.challengeGoals[game.challengeIndex][3] == 0) {
						// Elapsed whole seconds against the limit, e.g. 37 s into a 60 s goal
						// shows "37/60 Sec".
						textureCanvases[textureIdx]
								.drawText(
										(System.currentTimeMillis() - game.startMillis)
												/ 1000
												+ "/"
												+ GameSounds.challengeGoals[game.challengeIndex][2]
												* 10 + " Sec", 512, 64, paint);
					}
					// missionState 1 overlays the game-over banner and 2 the mission-complete
					// banner; 0 shows neither.
					if (game.player.missionState == 1)
						textureCanvases[textureIdx].drawBitmap(gameOver, 448,
								192, null);
					if (game.player.missionState == 2)
						textureCanvases[textureIdx].drawBitmap(missionComplete,
								384, 192, null);
				}
			}
			// Drawn last in this screen so the crack lies over every HUD element, and only while
			// the mission is still open.
			if (game.player.crashTimer > 0 && game.player.missionState == 0)
				textureCanvases[textureIdx].drawBitmap(glassCrack, 0, 0, null);
			break;

		// Screens 4 and 8 share this layout and differ only in the banner and the right-hand
		// button (retry or n2).
		case 4:
		case 8:
			// gameover or complete
			paint.setTextSize(25);
			textureCanvases[textureIdx].drawBitmap(roomBg, 0, 0, paint);
			textureCanvases[textureIdx].drawBitmap(
					bikeIcons[game.selectedBike], 290, 40, paint);
			textureCanvases[textureIdx].drawBitmap(transBg, 0, 0, paint);

			textureCanvases[textureIdx].drawBitmap(coins, 228, 10, null);
			textureCanvases[textureIdx].drawText(game.coins + "", 366, 50,
					paint);
			textureCanvases[textureIdx].drawBitmap(leader, 415, 10, null);
			textureCanvases[textureIdx].drawBitmap(achie, 600, 10, null);
			textureCanvases[textureIdx].drawBitmap(setting, 820, 15, null);
			// Drawn 25 px above the top edge; the same offset is used on screens 7, 10 and 9.
			textureCanvases[textureIdx].drawBitmap(box0, 0, -25, null);
			if (GameSounds.currentScreen == 4) {
				textureCanvases[textureIdx].drawBitmap(gameOver, 448, 100, null);
				textureCanvases[textureIdx].drawBitmap(retry, 696, 411, null);
			} else {
				textureCanvases[textureIdx].drawBitmap(missionComplete, 384,
						100, null);
				textureCanvases[textureIdx].drawBitmap(n2, 696, 411, null);
			}

			textureCanvases[textureIdx].drawBitmap(next, 164, 411, null);

			// Here 5 highlights the right-hand button and 6 the next button at the left, unlike
			// the numbering on screen 2.
			switch (game.touchHandler.selectedButton) {
			case 2:
				textureCanvases[textureIdx].drawBitmap(click, 499, -22, null);
				break;
			case 3:
				textureCanvases[textureIdx].drawBitmap(click, 684, -22, null);
				break;
			case 4:
				textureCanvases[textureIdx].drawBitmap(click, 820, -17, null);
				break;
			case 5:
				textureCanvases[textureIdx].drawBitmap(click, 754, 394, null);
				break;
			case 6:
				textureCanvases[textureIdx].drawBitmap(click, 228, 394, null);
				break;
			}

			// Sums the payout of each started row, so while rows are still revealed the total
			// covers only those rows.
			int total = 0;
			// Icons for all rows are drawn at once, 45 px apart from y 150; only their numbers are
			// revealed over time.
			for (int i = 0; i < scoreIcons.length; i++) {
				textureCanvases[textureIdx].drawBitmap(scoreIcons[i], 200, i
						* 45 + 150, null);
			}
			textureCanvases[textureIdx].drawBitmap(totalCoins, 348, 367, null);
			// Rows are revealed one at a time: revealedRows counts the rows started, and only row
			// revealedRows-1 slides, its x running from 300 px left of its resting place to the
			// resting place as animOffset climbs from 0 to 300.
			for (int i = 0; i < game.revealedRows && i < scoreIcons.length; i++) {
				if (i == game.revealedRows - 1) {
					textureCanvases[textureIdx].drawText("" + game.player.scores[i],
							498 + animOffset - 300, i * 45 + 170, paint);
					// Row 0's payout is its score divided by 100 and the others are paid 1 to 1,
					// e.g. a distance score of 2350 shows "23 $".
					textureCanvases[textureIdx].drawText((game.player.scores[i]/(i==0?100:1))
							+ " $", 685 + animOffset - 300, i * 45 + 170,
							paint);
				} else {
					textureCanvases[textureIdx].drawText("" + game.player.scores[i],
							498, i * 45 + 170, paint);
					textureCanvases[textureIdx].drawText((game.player.scores[i]/(i==0?100:1))
							+ " $", 685, i * 45 + 170, paint);
				}
				// Integer division drops the remainder, so distance 2399 still adds 23.
				total += game.player.scores[i]/(i==0?100:1);
			}

			// The total appears once all five rows have started. It slides with the last row while
			// revealedRows is 5 and stays put after that.
			if (game.revealedRows >= scoreIcons.length) {
				if (game.revealedRows > scoreIcons.length) {
					textureCanvases[textureIdx].drawText("" + total, 674, 410,
							paint);
				} else {
					textureCanvases[textureIdx].drawText("" + total, 674 + animOffset
							- 300, 410, paint);
				}
			}
			if (game.revealedRows <= scoreIcons.length) {
				// Each frame advances the slide by 25 px. Once animOffset passes 300, the next row
				// starts. A row therefore takes 13 frames (0 to 325). Counting stops once
				// revealedRows reaches 6, one beyond the five rows, so the total then stays fixed.
				animOffset += 25;
				if (animOffset > 300) {
					animOffset = 0;
					game.revealedRows++;
				}
			}

			break;
		// Shows a large image with the three eIcons buttons below it.
		case 6:
			textureCanvases[textureIdx].drawBitmap(roomBg, 0, 0, paint);
			textureCanvases[textureIdx].drawBitmap(
					bikeIcons[game.selectedBike], 290, 40, paint);
			textureCanvases[textureIdx].drawBitmap(transBg, 0, 0, paint);
			paint.setTextSize(32);
			// The downloaded bitmap is used only if it exists and GameSounds.packageName does not
			// contain this class's package name; otherwise the bundled e3Image is shown.
			if (GameRenderer.downloadedBitmap != null && !GameSounds.packageName.contains(getClass().getPackage().getName()))
				textureCanvases[textureIdx].drawBitmap(
						GameRenderer.downloadedBitmap, 256, 40, paint);
			else

				textureCanvases[textureIdx].drawBitmap(e3Image, 256, 40, paint);
			// Buttons sit 170 px apart at x 270, 440 and 610, and selectedButton 1 to 3 highlights
			// them in that order.
			for (int i = 0; i < 3; i++) {
				textureCanvases[textureIdx]
						.drawBitmap(eIcons[i], 270 + i * 170, 360, null);
				if (game.touchHandler.selectedButton == i + 1)
					textureCanvases[textureIdx].drawBitmap(click, 270 + i * 170,
							330, null);
			}
			break;
		// Screen 10 is the paused view and 7 the score view; they share this layout apart from the
		// banner and the buttons at the bottom.
		case 7:
		case 10:
			textureCanvases[textureIdx].drawBitmap(roomBg, 0, 0, paint);
			textureCanvases[textureIdx].drawBitmap(
					bikeIcons[game.selectedBike], 290, 40, paint);
			textureCanvases[textureIdx].drawBitmap(transBg, 0, 0, paint);
			textureCanvases[textureIdx].drawBitmap(back, 80, 28, null);

			textureCanvases[textureIdx].drawBitmap(coins, 228, 10, null);
			textureCanvases[textureIdx].drawText(game.coins + "", 366, 50,
					paint);
			textureCanvases[textureIdx].drawBitmap(leader, 415, 10, null);
			textureCanvases[textureIdx].drawBitmap(achie, 600, 10, null);
			textureCanvases[textureIdx].drawBitmap(setting, 820, 15, null);
			textureCanvases[textureIdx].drawBitmap(box0, 0, -25, null);

			textureCanvases[textureIdx].drawBitmap(bestScore, 355, 165, null);
			// Current score on the upper line and best score 45 px below, beside the bestScore
			// image.
			textureCanvases[textureIdx].drawText(game.score + "", 555, 180,
					paint);
			textureCanvases[textureIdx].drawText(game.bestScore + "", 555, 225,
					paint);

			textureCanvases[textureIdx].drawBitmap(facebook, 340, 270, null);
			textureCanvases[textureIdx].drawBitmap(share, 482, 270, null);
			textureCanvases[textureIdx].drawBitmap(google, 620, 270, null);
			textureCanvases[textureIdx].drawBitmap(upgrade, 160, 365, null);
			if (10 == GameSounds.currentScreen) {
				textureCanvases[textureIdx].drawBitmap(gamePaused, 448, 100,
						null);
				textureCanvases[textureIdx].drawBitmap(retry, 445, 411, null);
				textureCanvases[textureIdx].drawBitmap(resume, 696, 411, null);

			} else {
				// this.score is the Bitmap field; the plain name score here would mean draw's int
				// parameter, which hides the field.
				textureCanvases[textureIdx].drawBitmap(this.score, 448, 100, null);
				textureCanvases[textureIdx].drawBitmap(next, 696, 411, null);
			}

			// Case 7 highlights the middle bottom button, drawn only on the paused view; on the
			// score view it still draws the highlight over empty space.
			switch (game.touchHandler.selectedButton) {
			case 1:
				textureCanvases[textureIdx].drawBitmap(click, 80, -20, null);
				break;
			case 2:
				textureCanvases[textureIdx].drawBitmap(click, 499, -22, null);
				break;
			case 3:
				textureCanvases[textureIdx].drawBitmap(click, 684, -22, null);
				break;
			case 4:
				textureCanvases[textureIdx].drawBitmap(click, 820, -17, null);
				break;
			case 5:
				textureCanvases[textureIdx].drawBitmap(click, 224, 365, null);
				break;
			case 6:
				textureCanvases[textureIdx].drawBitmap(click, 754, 394, null);
				break;
			case 7:
				textureCanvases[textureIdx].drawBitmap(click, 500, 394, null);
				break;
			}
			break;
		// Mode selection screen: three mode columns 235 px apart, two traffic options and a play
		// button.
		case 5:
			textureCanvases[textureIdx].drawBitmap(roomBg, 0, 0, paint);
			textureCanvases[textureIdx].drawBitmap(
					bikeIcons[game.selectedBike], 290, 40, paint);
			textureCanvases[textureIdx].drawBitmap(transBg, 0, 0, paint);
			textureCanvases[textureIdx].drawBitmap(back, 80, 28, null);
			textureCanvases[textureIdx].drawBitmap(coins, 228, 10, null);
			textureCanvases[textureIdx].drawText(game.coins + "", 366, 50,
					paint);
			textureCanvases[textureIdx].drawBitmap(leader, 415, 10, null);
			textureCanvases[textureIdx].drawBitmap(achie, 600, 10, null);
			textureCanvases[textureIdx].drawBitmap(setting, 820, 15, null);

			textureCanvases[textureIdx].drawBitmap(freeRide, 211, 94, null);
			textureCanvases[textureIdx].drawBitmap(challenges, 446, 94, null);
			textureCanvases[textureIdx].drawBitmap(career, 681, 94, null);
			textureCanvases[textureIdx].drawBitmap(lock, 651, 74, paint);
			// gameMode picks the mode column at 235 px spacing. For example gameMode 1 puts the frame at
			// x 382 and the arrow at 550.
			textureCanvases[textureIdx].drawBitmap(modeSelection1, 147
					+ game.gameMode * 235, 30, null);
			textureCanvases[textureIdx].drawBitmap(arrow1, 315 + game.gameMode
					* 235, 86, null);
			textureCanvases[textureIdx].drawBitmap(oneWay, 348, 282, null);
			textureCanvases[textureIdx].drawBitmap(twoWay, 548, 282, null);
			// oneWayTraffic selects the one-way option (x 348), otherwise two-way (548).
			textureCanvases[textureIdx].drawBitmap(modeSelection2,
					(game.oneWayTraffic ? 348 : 548) - 64, 218, null);
			// The arrow sits 90 px right of the chosen traffic option: 438 for one-way, 638 for
			// two-way.
			textureCanvases[textureIdx].drawBitmap(arrow1, game.oneWayTraffic ? 438
					: 638, 282, null);
			textureCanvases[textureIdx].drawBitmap(play, 695, 409, null);
			switch (game.touchHandler.selectedButton) {
			case 1:
				textureCanvases[textureIdx].drawBitmap(click, 80, -20, null);
				break;
			case 2:
				textureCanvases[textureIdx].drawBitmap(click, 499, -22, null);
				break;
			case 3:
				textureCanvases[textureIdx].drawBitmap(click, 684, -22, null);
				break;
			case 4:
				textureCanvases[textureIdx].drawBitmap(click, 820, -17, null);
				break;

			case 5:
				textureCanvases[textureIdx].drawBitmap(click, 754, 394, null);
				break;
			case 6:
			case 7:
			case 8:
				// Buttons 6 to 8 map to the mode columns, e.g. 7 gives x 446, the challenges
				// button.
				textureCanvases[textureIdx].drawBitmap(click,
						211 + (game.touchHandler.selectedButton - 6) * 235, 94, null);
				break;
			case 9:
			case 10:
				textureCanvases[textureIdx].drawBitmap(click,
						game.touchHandler.selectedButton == 9 ? 348 : 548, 282, null);
				break;

			}
			break;
		// Settings screen: the top bar without the settings icon, shifted 20 px right, then
		// control, music and sound options.
		case 9:
			textureCanvases[textureIdx].drawBitmap(roomBg, 0, 0, paint);
			textureCanvases[textureIdx].drawBitmap(
					bikeIcons[game.selectedBike], 290, 40, paint);
			textureCanvases[textureIdx].drawBitmap(transBg, 0, 0, paint);
			textureCanvases[textureIdx].drawBitmap(back, 80, 28, null);
			textureCanvases[textureIdx].drawBitmap(coins, 248, 10, null);

			textureCanvases[textureIdx].drawBitmap(leader, 435, 10, null);
			textureCanvases[textureIdx].drawBitmap(achie, 620, 10, null);

			textureCanvases[textureIdx].drawText(game.coins + "", 386, 50,
					paint);
			textureCanvases[textureIdx].drawBitmap(box0, 0, -25, null);
			textureCanvases[textureIdx].drawBitmap(control, 247, 95, null);

			// The arrow's height shows each flag: y 212 when set and 294 when not; x 460 is the
			// tilt column and 736 the autoAccelerate column.
			textureCanvases[textureIdx].drawBitmap(arrow1, 460,
					GameSounds.tiltEnabled ? 212 : 294, null);
			textureCanvases[textureIdx].drawBitmap(arrow1, 736,
					GameSounds.autoAccelerate ? 212 : 294, null);

			textureCanvases[textureIdx].drawBitmap(music, 264, 343, null);
			// The music and sound check arrows are drawn only while their flag is on, so a missing
			// arrow means off.
			if (GameSounds.musicEnabled)
				textureCanvases[textureIdx].drawBitmap(arrow0, 428, 373, null);
			textureCanvases[textureIdx].drawBitmap(sound, 505, 343, null);
			if (GameSounds.sfxEnabled)
				textureCanvases[textureIdx].drawBitmap(arrow0, 668, 373, null);

			// Cases 4 to 7 cover the four control choices in a 2×2 grid, 8 music and 9 sound.
			switch (game.touchHandler.selectedButton) {
			case 1:
				textureCanvases[textureIdx].drawBitmap(click, 80, -20, null);
				break;
			case 2:
				textureCanvases[textureIdx].drawBitmap(click, 499, -22, null);
				break;
			case 3:
				textureCanvases[textureIdx].drawBitmap(click, 684, -22, null);
				break;

			case 4:
				textureCanvases[textureIdx].drawBitmap(click, 300, 160, null);
				break;
			case 5:
				textureCanvases[textureIdx].drawBitmap(click, 300, 250, null);
				break;
			case 6:
				textureCanvases[textureIdx].drawBitmap(click, 600, 160, null);
				break;
			case 7:
				textureCanvases[textureIdx].drawBitmap(click, 600, 250, null);
				break;
			case 8:
				textureCanvases[textureIdx].drawBitmap(click, 315, 350, null);
				break;
			case 9:
				textureCanvases[textureIdx].drawBitmap(click, 545, 350, null);
				break;

			}
			break;
		}
		// The bitmap was changed in place, so it is set again and the texture replaced on every
		// call; without this the plane would keep the old image.
		textures[textureIdx].setBitmap(textureBitmaps[textureIdx]);
		game.getTextureManager().replaceTexture(textures[textureIdx]);
	}
}
