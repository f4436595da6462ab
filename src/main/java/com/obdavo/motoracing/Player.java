/*
 * Holds the bike model and runs one race frame each time TouchHandler calls update on the race
 * screen. Each frame sets the shared GameSounds.bikeSpeed from the controls, steers the bike, adds
 * distance, and scrolls the road segments and cars. It also detects overtakes and crashes and
 * fills the score rows. A crash or a decided challenge sets crashTimer or missionState, and later
 * frames count these out before finish writes the results into GameRenderer and switches to a
 * results screen.
 */
package com.obdavo.motoracing;

import java.util.Arrays;

import org.rajawali3d.Object3D;
import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.loader.ParsingException;

/**
 * The rider's bike, and the race step that moves it, the road and the traffic each frame.
 */
public class Player {
	GameRenderer game;
	Object3D model;
	/** Results rows: distance points, overtakes, frames in the opposite lanes, frames at high speed, completion bonus. */
	int scores[] = new int[5];
	/** The accelerometer's tilt. */
	byte steer;
	int steerDirection;
	boolean braking;
	boolean accelerating;
	/** 0 riding, 1 challenge failed, 2 challenge complete. */
	int missionState;
	int crashTimer;

	Player(GameRenderer game) throws ParsingException {
		this.game = game;
		LoaderOBJ loader = new LoaderOBJ(game, R.raw.bike);
		loader.parse();
		model = loader.getParsedObject();
		game.getCurrentScene().addChild(model);
		reset();
	}

	void reset() {
		model.setPosition(0, 0, -10);
		braking = false;
		accelerating = false;
		Arrays.fill(scores, 0);
		missionState = 0;
		crashTimer = 0;
	}

	/** One frame of the race. */
	void update() {
		// free ride ends once a crash's timer has run out
		if (crashTimer > 0 && --crashTimer == 0 && game.gameMode == 0) {
			finish(false);
			return;
		}
		// The crashTimer decrement above also runs in a challenge, but there a crash has set
		// missionState, so the race stays frozen here until bannerFrames reaches exactly 60.
		if (missionState > 0) {
			// the challenge's banner shows for 60 frames, then the results
			if (++game.touchHandler.bannerFrames == 60)
				finish(missionState == 2);
			return;
		}
		if (crashTimer > 0)
			return;
		int bike = game.selectedBike;
		float speed = GameSounds.bikeSpeed;
		if (braking) {
			speed -= 0.15f;
			GameSounds.playBrake(R.raw.brake);
		} else if (GameSounds.autoAccelerate || accelerating) {
			// Bike 0 gains 0.024 a frame and bike 3 gains 0.036.
			speed += (12 + 2 * bike) * 0.002f;
		} else {
			speed -= 0.02f;
		}
		// Clamped to 0..(250+15*bike)/50, which is 5 for bike 0 and 5.9 for bike 3. At 0.024 a
		// frame, bike 0 climbs from 0 to 5 in about 209 frames.
		speed = Math.max(0, Math.min((250 + 15 * bike) / 50f, speed));
		GameSounds.bikeSpeed = speed;
		// A tilt of -9 gives a turn of -1.8; otherwise the buttons give -1, 0 or 1. With the
		// buttons, bike 0 moves 1*8*0.05 = 0.4 a frame, and X is held within -20..20.
		float turn = GameSounds.tiltEnabled ? steer / 5f : steerDirection;
		model.setPosition(Math.max(-20, Math.min(20, model.getX() + turn * (8 + 4 * bike) * 0.05)), 0, model.getZ());

		float before = game.metres;
		game.metres += speed * 2;
		// The whole kilometres before and after are compared, so state steps once, cycling 0..4,
		// each time a 1000-metre mark is crossed.
		if ((int) (game.metres / 1000) > (int) (before / 1000))
			game.state = (byte) ((game.state + 1) % 5);
		for (RoadSegment segment : game.roadSegments) {
			// A segment that passes Z 100 jumps back 1200 and takes the current state, so new
			// scenery appears only on segments coming back from far ahead.
			segment.model.setZ(segment.model.getZ() + speed);
			if (segment.model.getZ() > 100) {
				segment.model.setZ(segment.model.getZ() - 1200);
				segment.state = game.state;
			}
			for (int j = 0; j < segment.props.length; j++)
				segment.props[j].setVisible(j == segment.state);
		}
		for (Racer car : game.cars) {
			double z = car.model.getZ();
			car.updatePosition();
			// A car counts as overtaken when it was ahead of the bike, with a lower Z, before its
			// move and is level or behind after it.
			if (car.startOffset > 0 && z < model.getZ() && car.model.getZ() >= model.getZ()) {
				game.overtaken++;
				scores[1]++;
				GameSounds.playHorn(R.raw.horn);
			}
			// Cars outside -1500..0 are re-placed at a Z from -1000 to -1450 in steps of 50, with
			// an index 0..3 from the shared random. Any other car that is still active and within
			// 4 in X and 6 in Z causes a crash.
			if (car.model.getZ() > 0 || car.model.getZ() < -1500) {
				car.placeOnGrid(-1000 - 50 * GameSounds.random.nextInt(10), GameSounds.random.nextInt(4));
			} else if (!car.inactive && Math.abs(car.model.getX() - model.getX()) < 4
					&& Math.abs(car.model.getZ() - model.getZ()) < 6) {
				GameSounds.bikeSpeed = 0;
				crashTimer = 60;
				// Marking the car inactive keeps it from causing a second crash. A challenge fails
				// at once, while a free ride ends when the 60 frames of crashTimer run out.
				car.inactive = true;
				GameSounds.playCrash(R.raw.crash);
				if (game.gameMode > 0)
					missionState = 1;
			}
		}
		if (!game.oneWayTraffic && model.getX() < 0)
			scores[2]++;
		if (GameSounds.bikeSpeed > 4.9)
			scores[3]++;
		scores[0] = (int) game.metres;
		// For example, 2500 metres with 3 overtakes gives a score of 2800.
		game.score = scores[0] + 100 * game.overtaken;
		if (game.gameMode > 0 && missionState == 0)
			checkGoals();
	}

	/** Completes the challenge when all its goals are met, or fails it once its time limit has passed. */
	void checkGoals() {
		int goal[] = GameSounds.challengeGoals[game.challengeIndex];
		// goal[2] is counted in tens of seconds: a value of 5 means 50000 ms after startMillis.
		boolean late = goal[2] > 0 && System.currentTimeMillis() - game.startMillis >= goal[2] * 10000L;
		// A goal part of zero is met at once, so a goal of {3, 0, 0, 0} completes at 3000 metres.
		boolean met = game.metres >= goal[0] * 1000 && game.overtaken >= goal[1] && game.score >= goal[3] * 100;
		// a time limit alone is met by riding that long
		if (goal[0] == 0 && goal[1] == 0 && goal[3] == 0 ? late : met)
			missionState = 2;
		else if (late)
			missionState = 1;
	}

	/** The results: best score, the completion row, the coins of all rows, the next challenge. */
	void finish(boolean complete) {
		game.bestScore = Math.max(game.bestScore, game.score);
		scores[4] = complete ? 100 : 0;
		// Metres are divided by 100 and every other row is added whole. For example, rows {2500,
		// 3, 40, 100, 100} give 25+3+40+100+100 = 268 coins.
		for (int i = 0; i < scores.length; i++)
			game.coins += scores[i] / (i == 0 ? 100 : 1);
		// At the last challenge the index stays put, so that challenge can be replayed.
		if (complete && game.challengeIndex < GameSounds.challengeGoals.length - 1)
			game.challengeIndex++;
		// Screen 8 is mission complete and screen 4 is game over.
		game.touchHandler.setMode(complete ? 8 : 4);
		GameRenderer.activity.checkAchievements();
		GameRenderer.activity.notifyUiRefresh();
	}
}
