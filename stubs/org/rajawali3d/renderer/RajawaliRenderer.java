/* Stand-in for the 3D engine's renderer: holds the context, scene, camera and texture manager, and
 * runs the init and per-frame calls that RajawaliSurfaceView's frame loop makes. Renders nothing. */
package org.rajawali3d.renderer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.Object3D;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.materials.textures.Texture;

public abstract class RajawaliRenderer {
	public static class Scene {
		public final List<Object3D> objects = new ArrayList<>();
		public final List<DirectionalLight> lights = new ArrayList<>();
		public int backgroundColor;

		public void addChild(Object3D object) { objects.add(object); }
		public void addLight(DirectionalLight light) { lights.add(light); }
		public void setBackgroundColor(int color) { backgroundColor = color; }
	}

	public static class Camera {
		public double x, y, z, farPlane;

		public void setFarPlane(double farPlane) { this.farPlane = farPlane; }
		public void setPosition(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	}

	public static class TextureManager {
		public final List<Texture> replaced = new ArrayList<>();

		/**
		 * Only records the texture; nothing is uploaded, unlike Rajawali, which swaps it on the
		 * GPU.
		 */
		public void replaceTexture(Texture texture) { replaced.add(texture); }
	}

	private final Context context;
	private final Scene scene = new Scene();
	private final Camera camera = new Camera();
	private final TextureManager textureManager = new TextureManager();
	private boolean initialized;
	private long startTime, lastTime;

	public RajawaliRenderer(Context context) { this.context = context; }

	protected abstract void initScene();

	protected void onRender(long sceneTime, double deltaTime) { }

	public Context getContext() { return context; }
	public TextureManager getTextureManager() { return textureManager; }
	public Camera getCurrentCamera() { return camera; }
	public Scene getCurrentScene() { return scene; }

	/** One frame: the scene's init the first time, then the frame call with the time passed. */
	public void frame() {
		long now = System.currentTimeMillis();
		if (!initialized) {
			initialized = true;
			startTime = lastTime = now;
			// initScene runs inside the first frame call rather than on GL surface creation, since
			// no surface exists here.
			initScene();
		}
		onRender(now - startTime, (now - lastTime) / 1000.0);
		lastTime = now;
	}
}
