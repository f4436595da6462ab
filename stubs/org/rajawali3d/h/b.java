/* Stand-in for the 3D engine's renderer: holds the context, scene, camera and texture manager, and
 * runs the init and per-frame calls that RajawaliSurfaceView's frame loop makes. Renders nothing. */
package org.rajawali3d.h;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.Object3D;
import org.rajawali3d.e.d.n;

public abstract class b {
	public static class Scene {
		public final List<Object3D> objects = new ArrayList<>();
		public final List<org.rajawali3d.c.b> lights = new ArrayList<>();
		public int backgroundColor;

		public void a(Object3D object) { objects.add(object); }
		public void a(org.rajawali3d.c.b light) { lights.add(light); }
		public void a(int color) { backgroundColor = color; }
	}

	public static class Camera {
		public double x, y, z, farPlane;

		public void e(double farPlane) { this.farPlane = farPlane; }
		public void a(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	}

	public static class TextureManager {
		public final List<n> replaced = new ArrayList<>();

		public void c(n texture) { replaced.add(texture); }
	}

	private final Context context;
	private final Scene scene = new Scene();
	private final Camera camera = new Camera();
	private final TextureManager textureManager = new TextureManager();
	private boolean initialized;
	private long startTime, lastTime;

	public b(Context context) { this.context = context; }

	protected abstract void a();

	public void a(long sceneTime, double deltaTime) { }

	public Context g() { return context; }
	public TextureManager h() { return textureManager; }
	public Camera q() { return camera; }
	public Scene r() { return scene; }

	/** One frame: the scene's init the first time, then the frame call with the time passed. */
	public void frame() {
		long now = System.currentTimeMillis();
		if (!initialized) {
			initialized = true;
			startTime = lastTime = now;
			a();
		}
		a(now - startTime, (now - lastTime) / 1000.0);
		lastTime = now;
	}
}
