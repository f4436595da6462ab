/*
 * Builds and drives the 3D racing scene. The constructor stores the Start context in a static
 * field and creates the touch handler. initScene hooks up touch and accelerometer input and places
 * the logo, light and camera. loadLevel then adds the background, twelve road segments with
 * scenery, twenty cars, the player and the HUD, all hidden at first. Each rendered frame updates
 * the touch handler. resetRace returns segments, cars and counters to their start values. The
 * static asset helpers go through the stored activity, so they need the constructor to have run.
 */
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

import org.rajawali3d.Object3D;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.primitives.Plane;
import org.rajawali3d.renderer.RajawaliRenderer;

@SuppressLint("ClickableViewAccessibility")
public class GameRenderer extends RajawaliRenderer implements SensorEventListener, View.OnTouchListener {
	Plane backgroundSprite;
	Plane logoSprite;
	TouchHandler touchHandler;
	DirectionalLight sunLight;
	SensorManager sensorManager;
	/**
	 * Static, so loadAsset and other static code can reach the app context. It is set once per
	 * constructor call.
	 */
	static Start activity = null;
	public GameRenderer(Context context) {
		super(context);
		activity = (Start)context;
		touchHandler = new TouchHandler(this);
	}
	/**
	 * Builds the matrix scale from the target and source sizes. For example, a 200x100 bitmap
	 * scaled to 100x50 gives factors 0.5 and 0.5. The rotation stays 0, so postRotate changes
	 * nothing, and filtering is on for smoother results.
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
	 * Returns null when the asset cannot be opened or decoded, after printing the asset name and
	 * the error message.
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
	 * A failed asset load leaves bmp null, so getWidth throws and the method returns null instead
	 * of a plane. A 240x120 pixel image gives a 10x5 plane. It is turned 180 degrees about Y,
	 * drawn double-sided and blended, and added to the scene directly.
	 */
	Plane loadSprite(String asset) {
		Plane plane = null;
		try { 			
			Bitmap bmp = loadAsset(asset);
			Material mat = new Material();
			// texture name is the asset path without dots, slashes and extension
			String name = asset.replace(".", "").replace("/", "").replace("png", "").replace("jpg", "");
			mat.addTexture(new Texture(name, bmp));
			mat.setColorInfluence(0f);		
			// 24 pixels per world unit
			float width = bmp.getWidth() / 24f;
			float height = bmp.getHeight() / 24f;			
			plane = new Plane(width, height, 1, 1);
			plane.setMaterial(mat);
			plane.setScale(1);
			plane.setRotation(0, 180, 0);
			plane.setTransparent(true);
			plane.setDoubleSided(true);
			getCurrentScene().addChild(plane);
		} catch (Exception ex) { plane = null; }		
		return plane;
	}
	@Override
	protected void initScene() {		
		// Registers this renderer for touch events on the activity's surface view and for the
		// fastest accelerometer updates. onTouch and onSensorChanged receive them.
		activity.surfaceView.setOnTouchListener(this);	
		sensorManager = (SensorManager) activity.appContext.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
        logoSprite = loadSprite("logo.jpg");
		logoSprite.setPosition(0, 10, -7.5);
		logoSprite.setScale(0.3f);
		// A far plane of 1000 keeps the background sprite, placed at z -800 in loadLevel, inside
		// the view.
		getCurrentCamera().setFarPlane(1000);
		sunLight = new DirectionalLight(0,-16, -5);
		sunLight.setColor(1f, 1f, 1f);
		sunLight.setPower(1);
		getCurrentScene().addLight(sunLight);
		getCurrentScene().setBackgroundColor(Color.rgb(120, 120, 120));
		getCurrentCamera().setPosition(0, 10, 0);   
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchHandler.handleEvent(event);
		// Returning true consumes every touch, so the view handles none of them itself.
		return true;
	}
	@Override
	public void onRender(long sceneTime, double deltaTime) {
		super.onRender(sceneTime, deltaTime);
		// The touch handler advances once per frame, after the scene has rendered.
		touchHandler.update();		
	}

	/**
	 * May only run after loadLevel has set backgroundSprite, roadSegments, cars and player. Before
	 * that these fields are null.
	 */
	void setSpritesVisible(boolean visible) {
		logoSprite.setVisible(visible);
		backgroundSprite.setVisible(visible);		
		for(int i = 0; i < roadSegments.length; i++) {
			roadSegments[i].model.setVisible(visible);
		}
		for(int i = 0; i < cars.length; i++) {
			cars[i].model.setVisible(visible);
		}	
		player.model.setVisible(visible);	
	}
	boolean paused = false;
	boolean pendingAchievementsSubmitted = false;
	int selectedBike;
	/**
	 * Five entries, one for each id in GameSounds.achievementIds.
	 */
	boolean achievementsUnlocked[] = new boolean[5];
	LoaderOBJ modelLoader;
	Object3D tunnelArea;
	Object3D entranceGate;
	RoadSegment roadSegments[];
	Racer[] cars;
	ScreenRenderer hud;
	boolean oneWayTraffic = true;
	byte state = 0;
	byte mode = 0;
	/**
	 * Index 0 costs nothing, so the first bike is free.
	 */
	int bikePrices[] = {0, 1000, 5000, 10000};
	int coins = 11;

	int challengeIndex = 0;
	int revealedRows = 0;
	int score = 0;
	int bestScore = 0;
	int gameMode = 0;
	int overtaken = 0;	
	float metres = 0;
	long startMillis = 0;
	int restartCount = 0;
	Player player;
	/**
	 * Order matters: the track loads before the cars, and the player and HUD come after, because
	 * setSpritesVisible touches all of them. Any exception skips the remaining steps and only
	 * prints its message.
	 */
	void loadLevel() {
		try {
			backgroundSprite = loadSprite("background.png");
			backgroundSprite.setTransparent(false);
			backgroundSprite.setPosition(0, 85, -800);
			backgroundSprite.setScale(60f);
			loadTrack();		

			int carModels[] = {R.raw.vhe1, R.raw.vhe2, R.raw.vhe3, R.raw.vhe4, R.raw.vhe5, R.raw.vhe6,
					R.raw.vhe7, R.raw.vhe8, R.raw.vhe9, R.raw.vhe10};
			// Twenty cars share ten models. Cars 0 to 9 parse their own OBJ with texture
			// car/p.png. For example, car 13 clones car 3's model.
			cars = new Racer[20];
			// the first cars load their own models, the rest reuse them
			for(int p = 0; p < cars.length; p++) {
				cars[p] = new Racer();
				if(p < carModels.length) {
					Material mat = new Material();
					mat.setColorInfluence(0f);
					mat.addTexture(new Texture("car"+p, loadAsset("car/"+p+".png")));

					modelLoader = new LoaderOBJ(this, carModels[p]);
					modelLoader.parse();
					cars[p].model = modelLoader.getParsedObject();
					cars[p].model.setMaterial(mat);
					cars[p].model.setRotation(0, 0, 0);
					cars[p].model.setScale(0.13f);
				} else {
					cars[p].model = cars[p % carModels.length].model.clone(true);
				}
				// Lateral position is a random value from -20 to 19. Depth is 50 units per car, so
				// car 4 starts at z -200.
				cars[p].model.setPosition(GameSounds.random.nextInt(40)-20, 0, p * -50);
				getCurrentScene().addChild(cars[p].model);
				
			}
			player = new Player(this);	

			createHud();
			// Everything starts hidden, and then message 0 goes to the activity's uiHandler.
			setSpritesVisible(false);
			activity.uiHandler.sendEmptyMessage(0);
		} catch (Exception e) { System.out.println(e.getMessage());
		}
	}
	/**
	 * Builds twelve road segments, each with five scenery props, one for each trackNum entry. Only
	 * segment 0 and a few others parse models; the rest clone earlier segments. Any exception is
	 * swallowed silently and leaves the track partly built.
	 */
	void loadTrack() {
		try {		

			int trackNum[] = {R.raw.b1, R.raw.farm0, R.raw.green_mountaion, R.raw.tunnel, R.raw.green_mountaion};
			int i, j;
			Object3D tree0 = null, tree2 = null, tree1 = null,
					bush = null;
			roadSegments = new RoadSegment[12];
			for(i = 0; i < roadSegments.length; i++) {
				roadSegments[i] = new RoadSegment();
				if(i == 0) {
					Material mat = new Material();
					mat.setColorInfluence(0f);
					mat.addTexture(new Texture("Cbrig"+i, loadAsset("road.png")));
					modelLoader = new LoaderOBJ(this, R.raw.road);
					modelLoader.parse();
					roadSegments[i].model = modelLoader.getParsedObject();
					roadSegments[i].model.setMaterial(mat);
					roadSegments[i].model.setRotation(0, 0, 90);
					roadSegments[i].model.setScale(1);
				}
				else {
					// Segments after the first clone segment 0's road model rather than parsing
					// the OBJ again.
					roadSegments[i].model = roadSegments[0].model.clone(true);
				}
				roadSegments[i].props = new Object3D[trackNum.length]; 
				for(j = 0; j < roadSegments[i].props.length; j++) { 
					// the first segment loads the scenery models, later segments clone them
					if(i == 0) {
						Material mat = new Material();
						mat.setColorInfluence(0f);
						mat.addTexture(new Texture("Cbrig"+i, loadAsset("b"+j+".png")));
						// trackNum[4] equals trackNum[2], so prop 4 reuses a clone of prop 2 with
						// its own texture, b4.png.
						if(j == 4) {
							roadSegments[i].props[j] = roadSegments[i].props[2].clone(true);
							roadSegments[i].props[j].setMaterial(mat);
						} else {
							modelLoader = new LoaderOBJ(this, trackNum[j]);
							modelLoader.parse();
							roadSegments[i].props[j] = modelLoader.getParsedObject();
							roadSegments[i].props[j].setMaterial(mat);
						}
						roadSegments[i].props[j].setScale(1);
						// bush, tree0 and tree2 are created only here, on segment 0 prop 0. The
						// later bush != null checks therefore also ensure that tree0 and tree2
						// exist before they are cloned.
						if(j == 0) {

							Material mat2 = new Material();
							mat2.setColorInfluence(0f);
							mat2.addTexture(new Texture("Cbrig"+i, loadAsset("bs.png")));
							modelLoader = new LoaderOBJ(this, R.raw.bs);
							modelLoader.parse();
							bush = modelLoader.getParsedObject();
							bush.setMaterial(mat2);
							bush.setScale(1);
							roadSegments[i].props[j].addChild(bush);



							Material matEn = new Material();
							matEn.setColorInfluence(0f);
							matEn.addTexture(new Texture("Cbrig"+i, loadAsset("entrance_gate.png")));
							modelLoader = new LoaderOBJ(this, R.raw.entrance_gate);
							modelLoader.parse();
							entranceGate = modelLoader.getParsedObject();
							entranceGate.setMaterial(matEn);
							entranceGate.setScale(1);

							roadSegments[i].props[j].addChild(entranceGate);
							Material matTr = new Material();
							matTr.setColorInfluence(0f);
							matTr.addTexture(new Texture("Cbrig"+i, loadAsset("tree0.png")));
							modelLoader = new LoaderOBJ(this, R.raw.tree0);
							modelLoader.parse();
							tree0 = modelLoader.getParsedObject();
							tree0.setMaterial(matTr);
							// The random scale runs from 0.2 up to 0.598 in steps of 0.002.
							tree0.setScale(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							tree0.setPosition(22, 0, 0);  
							roadSegments[i].props[j].addChild(tree0);
							
							Material matTr2 = new Material();
							matTr2.setColorInfluence(0f);
							matTr2.addTexture(new Texture("Cbrig"+i, loadAsset("tree2.png")));
							modelLoader = new LoaderOBJ(this, R.raw.tree2);
							modelLoader.parse();
							tree2 = modelLoader.getParsedObject();
							tree2.setMaterial(matTr2);
							tree2.setScale(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							tree2.setPosition(-22, 0, 0);  
							roadSegments[i].props[j].addChild(tree2);
						}
						// The tunnel area sits 46 units below the prop, and a bush clone is added
						// to it. bush is already set, because prop 0 was built earlier in this
						// loop.
						if(j == 3) {


							Material mat3 = new Material();
							mat3.setColorInfluence(0f);
							mat3.addTexture(new Texture("Cbrig"+i, loadAsset("tunnelarea.png")));
							modelLoader = new LoaderOBJ(this, R.raw.tunnelarea);
							modelLoader.parse();
							tunnelArea = modelLoader.getParsedObject();
							tunnelArea.setMaterial(mat3);
							tunnelArea.setScale(1);
							tunnelArea.setPosition(0, -46, 0);
							roadSegments[i].props[j].addChild(tunnelArea);
							if(bush != null) {
								roadSegments[i].props[j].addChild(bush.clone(true));
							}
						}
						if(j == 4) {

							Material matTr = new Material();
							matTr.setColorInfluence(0f);
							matTr.addTexture(new Texture("Cbrig"+i, loadAsset("tree1.png")));
							modelLoader = new LoaderOBJ(this, R.raw.tree1);
							modelLoader.parse();
							tree1 = modelLoader.getParsedObject();
							tree1.setMaterial(matTr);
							tree1.setScale(0.2);
							tree1.setPosition(-22, 0, 0);
							roadSegments[i].props[j].addChild(tree1);
						}
					} else if(j == 0) {     
						if(i == 1) {
							Material mat = new Material();
							mat.setColorInfluence(0f);
							mat.addTexture(new Texture("Cbrig"+i, loadAsset("b0a.png"))); 
							modelLoader = new LoaderOBJ(this, R.raw.b2);
							modelLoader.parse();
							roadSegments[i].props[j] = modelLoader.getParsedObject();
							roadSegments[i].props[j].setMaterial(mat);
							roadSegments[i].props[j].setScale(1);

						} else roadSegments[i].props[j] = roadSegments[i % 2].props[j].clone(true);

						if(bush != null) {
							roadSegments[i].props[j].addChild(bush.clone(true));
							Object3D tree0a = null;
							if(GameSounds.random.nextBoolean()) tree0a = tree0.clone(true); else tree0a = tree2.clone(true);
							tree0a.setPosition(22, 0, 0);
							// Roadside trees here are scaled from 0.1 to 0.299, half the range
							// used elsewhere.
							tree0a.setScale(1 * (0.1 + 0.001 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].addChild(tree0a);
							Object3D tree0b = null;
							if(GameSounds.random.nextBoolean()) tree0b = tree0.clone(true); else tree0b = tree2.clone(true);
							tree0b.setPosition(-22, 0, 0);
							tree0b.setScale(1 * (0.1 + 0.001 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].addChild(tree0b);
						}
					} else if(j == 1) {
						// Segments 1 to 3 load their own farm models and textures. The others
						// clone prop 1 of segment i % 4, so segment 6 copies segment 2 and segment
						// 8 copies segment 0.
						if(i == 1 || i == 2 || i == 3) {
							Material mat = new Material();
							mat.setColorInfluence(0f);
							if(i == 1) {
								mat.addTexture(new Texture("Cbrig"+i, loadAsset("b1a.png")));
								modelLoader = new LoaderOBJ(this, R.raw.farm1);
							} 
							if(i == 2) {
								mat.addTexture(new Texture("Cbrig"+i, loadAsset("b1b.png")));
								modelLoader = new LoaderOBJ(this, R.raw.farm2);
							} 
							if(i == 3) {
								mat.addTexture(new Texture("Cbrig"+i, loadAsset("b1c.png")));
								modelLoader = new LoaderOBJ(this, R.raw.farm2);
							}
							modelLoader.parse();
							roadSegments[i].props[j] = modelLoader.getParsedObject();
							roadSegments[i].props[j].setMaterial(mat);
							roadSegments[i].props[j].setScale(1);
						} else roadSegments[i].props[j] = roadSegments[i % 4].props[j].clone(true);
						if(bush != null) {
							Object3D tree1a = null;
							if(GameSounds.random.nextBoolean()) tree1a = tree0.clone(true); else tree1a = tree2.clone(true);
							// Trees are pushed out to 30 to 129 units on either side, farther than
							// the 22 used on prop 0.
							tree1a.setPosition(30 + GameSounds.random.nextInt(100), 0, 0);
							tree1a.setScale(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].addChild(tree1a);
							Object3D tree1b = null;
							if(GameSounds.random.nextBoolean()) tree1b = tree0.clone(true); else tree1b = tree2.clone(true);
							tree1b.setPosition(-30 - GameSounds.random.nextInt(100), 0, 0);
							tree1b.setScale(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].addChild(tree1b);
						}
					}
					else {
						// Props 2 to 4 of later segments always clone segment 0, then get extra
						// scenery depending on j.
						roadSegments[i].props[j] = roadSegments[0].props[j].clone(true);
						if(j == 3 && bush != null) roadSegments[i].props[j].addChild(bush.clone(true));
						if(j == 2 && bush != null) {
							Object3D calmTree0 = null;
							if(GameSounds.random.nextBoolean()) calmTree0 = tree0.clone(true); else calmTree0 = tree2.clone(true);
							// Trees on prop 2 stand 50 to 149 units from the centre.
							calmTree0.setPosition(50 + GameSounds.random.nextInt(100), 0, 0);
							calmTree0.setScale(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].addChild(calmTree0);
							Object3D calmTree1 = null;
							if(GameSounds.random.nextBoolean()) calmTree1 = tree0.clone(true); else calmTree1 = tree2.clone(true);
							calmTree1.setPosition(-50 - GameSounds.random.nextInt(100), 0, 0);
							calmTree1.setScale(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].addChild(calmTree1);
						}
						if(j == 4 && bush != null) {
							Object3D tree2a = tree1.clone(true);
							// Copies of tree1 on prop 4 stand 30 to 149 units to either side.
							tree2a.setPosition(30 + GameSounds.random.nextInt(120), 0, 0);
							tree2a.setScale(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].addChild(tree2a);
							Object3D tree2b = tree1.clone(true);
							tree2b.setPosition(-30 - GameSounds.random.nextInt(120), 0, 0);
							tree2b.setScale(1 * (0.2 + 0.002 * GameSounds.random.nextInt(200)));
							roadSegments[i].props[j].addChild(tree2b);
						}
					}
					roadSegments[i].model.addChild(roadSegments[i].props[j]);
					// Each prop sits just behind its road segment, at local z -0.1.
					roadSegments[i].props[j].setPosition(0, 0, -0.1);
				}
				// Segments are laid 100 units apart along -z, so the twelve cover z 0 down to
				// -1100.
				roadSegments[i].model.setPosition(0, 0, -100f * i);
				getCurrentScene().addChild(roadSegments[i].model);  
				roadSegments[i].model.setRenderChildrenAsBatch(true);
			}

		} catch (Exception e) { 
		}
	}

	
	/**
	 * If construction throws, the error is dropped and hud stays null.
	 */
	void createHud() {
		try {
			hud = new ScreenRenderer(this);
		} catch (Exception e) { }
	}
	
	void resetRace() {
		// state 1 is also copied into each road segment, and mode returns to 0.
		state = 1;
		mode = 0;
		for(int i = 0; i < roadSegments.length; i++) {
			roadSegments[i].model.setPosition(0, 0, -100 * i);
			roadSegments[i].state = state;    
		}
		for(int p = 0; p < cars.length; p++) {
			// Cars start 500 units ahead, 50 apart, in a random lane from 0 to 3. Car 0 is at -500
			// and car 19 at -1450.
			cars[p].placeOnGrid(-500 + -50 * p, GameSounds.random.nextInt(4));
		}
		player.reset();
		activity.uiHandler.sendEmptyMessage(0);
		GameSounds.bikeSpeed = 0;
		startMillis = System.currentTimeMillis();
		metres = 0;
		score = 0;
		touchHandler.bannerFrames = 0;
		overtaken = 0; 
		revealedRows = 0;
		// only every second restart notifies the activity
		if(restartCount % 2 == 0) activity.notifyUiUpdate();
		restartCount++;
	}
	/**
	 * Written by BitmapDownloadTask on its background thread.
	 */
	static Bitmap downloadedBitmap;
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(player != null) {
			// values[1] is the accelerometer's Y-axis reading. The byte cast truncates toward
			// zero, so 3.7 becomes 3 and -2.9 becomes -2. The player is null until loadLevel
			// creates it.
			if(GameSounds.tiltEnabled) player.steer = (byte)event.values[1];
		}
	}
}
