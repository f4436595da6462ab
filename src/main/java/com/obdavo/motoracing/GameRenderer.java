package com.obdavo.motoracing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

import org.rajawali3d.e.b_2;
import org.rajawali3d.g_2;

@SuppressLint("ClickableViewAccessibility")
public class GameRenderer extends org.rajawali3d.h.b implements SensorEventListener, View.OnTouchListener {
	org.rajawali3d.g.b backgroundSprite;
	org.rajawali3d.g.b logoSprite;
	TouchHandler touchHandler;
	org.rajawali3d.c.b sunLight;
	SensorManager sensorManager;
	/**
	 * Set by the constructor and static so the static loadAsset can open assets. Until a renderer
	 * exists, loadAsset returns null.
	 */
	static Start activity = null;
	public GameRenderer(Context context) {
		super(context);
		// The context must be a Start, or this cast throws.
		activity = (Start)context;
		touchHandler = new TouchHandler(this);
	}
	/**
	 * Stretches to exactly newWidth by newHeight and ignores aspect ratio. A 100x50 bitmap scaled
	 * to 200x200 uses factors 2.0 and 4.0. The zero rotation leaves the matrix a pure scale.
	 */
	static Bitmap scaleBitmap(Bitmap bmp, int newWidth, int newHeight){

		int width = bmp.getWidth();
		int height = bmp.getHeight();		
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		float rotation = 0;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);

	}
	/**
	 * Prints the asset name and the error, then returns null, when the asset is missing or cannot
	 * be opened. It also returns null when the decoder cannot read the data.
	 */
	static Bitmap loadAsset(String asset)
	{
		Bitmap bitmap = null;
		try (InputStream in = activity.appContext.getAssets().open(asset)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception ex) {  System.out.println("["+asset+"]  ~~~~~  "+ex.getMessage());}
		return bitmap;
	}
	/**
	 * Returns null if any step fails, including a null bitmap from loadAsset, so callers get null
	 * rather than an exception.
	 */
	org.rajawali3d.g.b loadSprite(String asset) {
		org.rajawali3d.g.b plane = null;
		try { 			
			Bitmap bmp = loadAsset(asset);
			b_2 mat = new b_2();
			// texture name is the asset path without dots, slashes and extension
			String name = asset.replace(".", "").replace("/", "").replace("png", "").replace("jpg", "");
			// For example, logo.jpg gives logo and car/3.png gives car3. The letters png and jpg
			// are removed anywhere in the path, not only at the end.
			mat.a(new org.rajawali3d.e.d.n(name, bmp));
			mat.a(0f);		
			// 24 pixels per world unit
			float width = bmp.getWidth() / 24f;
			float height = bmp.getHeight() / 24f;			
			// At 24 pixels per unit, a 480x240 image gives a 20x10 plane.
			plane = new org.rajawali3d.g.b(width, height, 1, 1);
			plane.a(mat);
			plane.c(1);
			plane.b(0, 180, 0);
			plane.c(true);
			plane.b(true);
			r().a(plane);
		} catch (Exception ex) { plane = null; }		
		return plane;
	}
	@Override
	protected void a() {		
		activity.surfaceView.setOnTouchListener(this);	
		sensorManager = (SensorManager) activity.appContext.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
        logoSprite = loadSprite("logo.jpg");
		logoSprite.a(0, 10, -7.5);
		logoSprite.c(0.3f);
		q().e(1000);
		sunLight = new org.rajawali3d.c.b(0,-16, -5);
		sunLight.a(1f, 1f, 1f);
		sunLight.a(1);
		r().a(sunLight);
		r().a(Color.rgb(120, 120, 120));
		q().a(0, 10, 0);   
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchHandler.handleEvent(event);
		// Returning true consumes every event, so this view keeps getting the move and up events
		// of a gesture.
		return true;
	}
	/**
	 * Runs once per frame. Touch input is advanced after the base frame work.
	 */
	@Override
	public void a(long sceneTime, double deltaTime) {
		super.a(sceneTime, deltaTime);
		touchHandler.update();		
	}

	/**
	 * Touches every sprite and model, so it can run only after loadLevel has built the background,
	 * track, cars and player. If any of them is null, this throws.
	 */
	void setSpritesVisible(boolean visible) {
		logoSprite.e(visible);
		backgroundSprite.e(visible);		
		for(int i = 0; i < roadSegments.length; i++) {
			roadSegments[i].model.e(visible);
		}
		for(int i = 0; i < cars.length; i++) {
			cars[i].model.e(visible);
		}	
		player.model.e(visible);	
	}
	boolean paused = false;
	boolean raceOver = false;
	int tickCounter;
	boolean pressedKeys[] = new boolean[5];
	org.rajawali3d.d.e modelLoader;
	g_2 tunnelArea;
	g_2 entranceGate;
	RoadSegment roadSegments[];
	Racer[] cars;
	ScreenRenderer hud;
	boolean running = true;
	byte state = 0;
	byte mode = 0;
	int checkpointTimes[] = {0, 1000, 5000, 10000};
	int totalLaps = 11;

	int challengeIndex = 0;
	int lapCounter = 0;
	int distance = 0;
	int hits = 0;
	int bonus = 0;
	int elapsed = 0;	
	float timeOffset = 0;
	long startMillis = 0;
	int restartCount = 0;
	Player player;
	/**
	 * Build order matters. Track and cars come before the player and HUD, and setSpritesVisible
	 * runs last because it touches all of them. Any exception ends loading and leaves the later
	 * fields unset.
	 */
	void loadLevel() {
		try {
			backgroundSprite = loadSprite("background.png");
			backgroundSprite.c(false);
			backgroundSprite.a(0, 85, -800);
			backgroundSprite.c(60f);
			loadTrack();		

			int carModels[] = {R.raw.vhe1, R.raw.vhe2, R.raw.vhe3, R.raw.vhe4, R.raw.vhe5, R.raw.vhe6,
					R.raw.vhe7, R.raw.vhe8, R.raw.vhe9, R.raw.vhe10};
			cars = new Racer[20];
			// the first cars load their own models, the rest reuse them
			for(int p = 0; p < cars.length; p++) {
				cars[p] = new Racer();
				if(p < carModels.length) {
					b_2 mat = new b_2();
					mat.a(0f);
					mat.a(new org.rajawali3d.e.d.n("car"+p, loadAsset("car/"+p+".png")));

					modelLoader = new org.rajawali3d.d.e(this, carModels[p]);
					modelLoader.b();
					cars[p].model = modelLoader.c();
					cars[p].model.a(mat);
					cars[p].model.b(0, 0, 0);
					cars[p].model.c(0.13f);
					modelLoader.e();
				} else {
					// Car p reuses the model of car p % 10, which this loop always builds earlier.
					// For example, car 13 takes car 3's model.
					cars[p].model = cars[p % carModels.length].model.d(true);
				}
				// The random lateral offset runs from -20 to 19. Cars start 50 units apart, so car
				// 19 is at z = -950.
				cars[p].model.a(GameSounds.random.nextInt(40)-20, 0, p * -50);
				r().a(cars[p].model);
				
			}
			player = new Player(this);	

			createHud();
			setSpritesVisible(false);
			activity.uiHandler.sendEmptyMessage(0);
		} catch (Exception e) { System.out.println(e.getMessage());
		}
	}
	/**
	 * Builds twelve road segments with five props each. Segment 0 loads every model plus the
	 * shared bush and trees, and later segments are built from them. So the i == 0 pass must
	 * finish first, and an exception leaves the remaining segments unbuilt.
	 */
	void loadTrack() {
		try {		

			int trackNum[] = {R.raw.b1, R.raw.farm0, R.raw.green_mountaion, R.raw.tunnel, R.raw.green_mountaion};
			int i, j;
			g_2 tree0 = null, tree2 = null, tree1 = null,
					bush = null;
			roadSegments = new RoadSegment[12];
			for(i = 0; i < roadSegments.length; i++) {
				roadSegments[i] = new RoadSegment();
				if(i == 0) {
					b_2 mat = new b_2();
					mat.a(0f);
					mat.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("road.png")));
					modelLoader = new org.rajawali3d.d.e(this, R.raw.road);
					modelLoader.b();
					roadSegments[i].model = modelLoader.c();
					roadSegments[i].model.a(mat);
					roadSegments[i].model.b(0, 0, 90);
					roadSegments[i].model.c(1);
					modelLoader.e();
				}
				else {
					roadSegments[i].model = roadSegments[0].model.d(true);
				}
				roadSegments[i].props = new g_2[trackNum.length]; 
				for(j = 0; j < roadSegments[i].props.length; j++) { 
					// the first segment loads the scenery models, later segments clone them
					if(i == 0) {
						b_2 mat = new b_2();
						mat.a(0f);
						mat.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("b"+j+".png")));
						// Prop 4 reuses prop 2's model with texture b4.png, so trackNum[4] is
						// never loaded. The j loop always builds prop 2 first.
						if(j == 4) {
							roadSegments[i].props[j] = roadSegments[i].props[2].d(true);
							roadSegments[i].props[j].a(mat);
						} else {
							modelLoader = new org.rajawali3d.d.e(this, trackNum[j]);
							modelLoader.b();
							roadSegments[i].props[j] = modelLoader.c();
							roadSegments[i].props[j].a(mat);
							modelLoader.e();
						}
						roadSegments[i].props[j].c(1);
						if(j == 0) {

							b_2 mat2 = new b_2();
							mat2.a(0f);
							mat2.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("bs.png")));
							modelLoader = new org.rajawali3d.d.e(this, R.raw.bs);
							modelLoader.b();
							bush = modelLoader.c();
							bush.a(mat2);
							bush.c(1);
							modelLoader.e();
							roadSegments[i].props[j].b(bush);



							b_2 matEn = new b_2();
							matEn.a(0f);
							matEn.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("entrance_gate.png")));
							modelLoader = new org.rajawali3d.d.e(this, R.raw.entrance_gate);
							modelLoader.b();
							entranceGate = modelLoader.c();
							entranceGate.a(matEn);
							entranceGate.c(1);
							modelLoader.e();

							roadSegments[i].props[j].b(entranceGate);
							b_2 matTr = new b_2();
							matTr.a(0f);
							matTr.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("tree0.png")));
							modelLoader = new org.rajawali3d.d.e(this, R.raw.tree0);
							modelLoader.b();
							tree0 = modelLoader.c();
							tree0.a(matTr);
							// Random scale from 0.2 to 0.598 in steps of 0.002.
							tree0.c(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							tree0.a(22, 0, 0);  
							modelLoader.e();
							roadSegments[i].props[j].b(tree0);
							
							b_2 matTr2 = new b_2();
							matTr2.a(0f);
							matTr2.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("tree2.png")));
							modelLoader = new org.rajawali3d.d.e(this, R.raw.tree2);
							modelLoader.b();
							tree2 = modelLoader.c();
							tree2.a(matTr2);
							tree2.c(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							tree2.a(-22, 0, 0);  
							modelLoader.e();
							roadSegments[i].props[j].b(tree2);
						}
						if(j == 3) {


							b_2 mat3 = new b_2();
							mat3.a(0f);
							mat3.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("tunnelarea.png")));
							modelLoader = new org.rajawali3d.d.e(this, R.raw.tunnelarea);
							modelLoader.b();
							tunnelArea = modelLoader.c();
							tunnelArea.a(mat3);
							tunnelArea.c(1);
							tunnelArea.a(0, -46, 0);
							modelLoader.e();
							roadSegments[i].props[j].b(tunnelArea);
							if(bush != null) {
								roadSegments[i].props[j].b(bush.d(true));
							}
						}
						if(j == 4) {

							b_2 matTr = new b_2();
							matTr.a(0f);
							matTr.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("tree1.png")));
							modelLoader = new org.rajawali3d.d.e(this, R.raw.tree1);
							modelLoader.b();
							tree1 = modelLoader.c();
							tree1.a(matTr);
							tree1.c(0.2);
							tree1.a(-22, 0, 0);
							modelLoader.e();
							roadSegments[i].props[j].b(tree1);
						}
					} else if(j == 0) {     
						// Segment 1 loads its own prop 0. After that, even segments take segment
						// 0's and odd segments take segment 1's.
						if(i == 1) {
							b_2 mat = new b_2();
							mat.a(0f);
							mat.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("b0a.png"))); 
							modelLoader = new org.rajawali3d.d.e(this, R.raw.b2);
							modelLoader.b();
							roadSegments[i].props[j] = modelLoader.c();
							roadSegments[i].props[j].a(mat);
							roadSegments[i].props[j].c(1);
							modelLoader.e();

						} else roadSegments[i].props[j] = roadSegments[i % 2].props[j].d(true);

						// Segment 0's first prop sets bush, tree0 and tree2 together, so this one
						// check covers all three.
						if(bush != null) {
							roadSegments[i].props[j].b(bush.d(true));
							g_2 tree0a = null;
							if(GameSounds.random.nextBoolean()) tree0a = tree0.d(true); else tree0a = tree2.d(true);
							tree0a.a(22, 0, 0);
							// These trees are smaller, with scale 0.1 to 0.299.
							tree0a.c(1 * (0.1 + 0.001 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].b(tree0a);
							g_2 tree0b = null;
							if(GameSounds.random.nextBoolean()) tree0b = tree0.d(true); else tree0b = tree2.d(true);
							tree0b.a(-22, 0, 0);
							tree0b.c(1 * (0.1 + 0.001 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].b(tree0b);
						}
					} else if(j == 1) {
						// Segments 1 to 3 load their own farm variants. From segment 4 on, segment
						// i takes segment i % 4's, so segments 5 and 9 match segment 1.
						if(i == 1 || i == 2 || i == 3) {
							b_2 mat = new b_2();
							mat.a(0f);
							if(i == 1) {
								mat.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("b1a.png")));
								modelLoader = new org.rajawali3d.d.e(this, R.raw.farm1);
							} 
							if(i == 2) {
								mat.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("b1b.png")));
								modelLoader = new org.rajawali3d.d.e(this, R.raw.farm2);
							} 
							if(i == 3) {
								mat.a(new org.rajawali3d.e.d.n("Cbrig"+i, loadAsset("b1c.png")));
								modelLoader = new org.rajawali3d.d.e(this, R.raw.farm2);
							}
							modelLoader.b();
							roadSegments[i].props[j] = modelLoader.c();
							roadSegments[i].props[j].a(mat);
							roadSegments[i].props[j].c(1);
							modelLoader.e();
						} else roadSegments[i].props[j] = roadSegments[i % 4].props[j].d(true);
						if(bush != null) {
							g_2 tree1a = null;
							if(GameSounds.random.nextBoolean()) tree1a = tree0.d(true); else tree1a = tree2.d(true);
							// Trees sit 30 to 129 units to either side of the road.
							tree1a.a(30 + GameSounds.random.nextInt(100), 0, 0);
							tree1a.c(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].b(tree1a);
							g_2 tree1b = null;
							if(GameSounds.random.nextBoolean()) tree1b = tree0.d(true); else tree1b = tree2.d(true);
							tree1b.a(-30 - GameSounds.random.nextInt(100), 0, 0);
							tree1b.c(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].b(tree1b);
						}
					}
					else {
						roadSegments[i].props[j] = roadSegments[0].props[j].d(true);
						if(j == 3 && bush != null) roadSegments[i].props[j].b(bush.d(true));
						if(j == 2 && bush != null) {
							g_2 calmTree0 = null;
							if(GameSounds.random.nextBoolean()) calmTree0 = tree0.d(true); else calmTree0 = tree2.d(true);
							// These trees sit further out, 50 to 149 units to either side.
							calmTree0.a(50 + GameSounds.random.nextInt(100), 0, 0);
							calmTree0.c(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].b(calmTree0);
							g_2 calmTree1 = null;
							if(GameSounds.random.nextBoolean()) calmTree1 = tree0.d(true); else calmTree1 = tree2.d(true);
							calmTree1.a(-50 - GameSounds.random.nextInt(100), 0, 0);
							calmTree1.c(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].b(calmTree1);
						}
						// tree1 comes from segment 0's prop 4, which is always built before any
						// later segment.
						if(j == 4 && bush != null) {
							g_2 tree2a = tree1.d(true);
							tree2a.a(30 + GameSounds.random.nextInt(120), 0, 0);
							tree2a.c(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].b(tree2a);
							g_2 tree2b = tree1.d(true);
							tree2b.a(-30 - GameSounds.random.nextInt(120), 0, 0);
							tree2b.c(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].b(tree2b);
						}
					}
					roadSegments[i].model.b(roadSegments[i].props[j]);
					roadSegments[i].props[j].a(0, 0, -0.1);
				}
				// Segments are 100 units apart along -z, so segment 11 is at -1100. resetRace
				// restores the same spacing.
				roadSegments[i].model.a(0, 0, -100f * i);
				r().a(roadSegments[i].model);  
				roadSegments[i].model.h(true);
			}

		} catch (Exception e) { 
		}
	}

	
	void createHud() {
		try {
			hud = new ScreenRenderer(this);
		} catch (Exception e) { }
	}
	
	/**
	 * Restores the race start. Segments return to their build positions and cars to a grid from z
	 * = -500 down to -1450. The clock and counters go back to zero.
	 */
	void resetRace() {
		state = 1;
		mode = 0;
		for(int i = 0; i < roadSegments.length; i++) {
			roadSegments[i].model.a(0, 0, -100 * i);
			roadSegments[i].state = state;    
		}
		for(int p = 0; p < cars.length; p++) {
			// Each car gets a random second argument from 0 to 3.
			cars[p].placeOnGrid(-500 + -50 * p, GameSounds.random.nextInt(4));
		}
		player.reset();
		activity.uiHandler.sendEmptyMessage(0);
		GameSounds.difficulty = 0;
		startMillis = System.currentTimeMillis();
		timeOffset = 0;
		distance = 0;
		touchHandler.touchState = 0;
		elapsed = 0; 
		lapCounter = 0;
		// only every second restart notifies the activity
		if(restartCount % 2 == 0) activity.notifyUiUpdate();
		restartCount++;
	}
	/**
	 * Written by BitmapDownloadTask. It becomes null when a downloaded stream does not decode.
	 */
	static Bitmap downloadedBitmap;
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Sensor events can arrive before loadLevel creates the player.
		if(player != null) {
			// values[1] is the y-axis acceleration. The byte cast truncates toward zero, so 3.7
			// becomes 3 and -9.8 becomes -9. Ignored while tilt is off.
			if(GameSounds.tiltEnabled) player.steer = (byte)event.values[1];
		}
	}
}
