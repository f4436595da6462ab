/* Stand-in for the 3D engine's model loader: reads the vertices ("v x y z" lines) of a raw model. */
package org.rajawali3d.d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.g_2;
import org.rajawali3d.h.b;

public class e {
	private final b renderer;
	private final int resourceId;
	private BufferedReader reader;
	private g_2 object;

	public e(b renderer, int resourceId) {
		this.renderer = renderer;
		this.resourceId = resourceId;
	}

	/** Reads the model; throws when the resource is missing or holds no vertex. */
	public e b() throws IOException {
		reader = new BufferedReader(new InputStreamReader(renderer.g().getResources().openRawResource(resourceId)));
		List<String> coordinates = new ArrayList<>();
		for (String line; (line = reader.readLine()) != null; ) {
			String[] parts = line.trim().split("\\s+");
			if (parts[0].equals("v")) for (int i = 1; i <= 3; i++) coordinates.add(parts[i]);
		}
		if (coordinates.isEmpty()) throw new IOException("no vertices in model " + resourceId);
		object = new g_2();
		object.vertices = new float[coordinates.size()];
		for (int i = 0; i < coordinates.size(); i++) object.vertices[i] = Float.parseFloat(coordinates.get(i));
		return this;
	}

	public g_2 c() { return object; }

	public void e() {
		try {
			if (reader != null) reader.close();
		} catch (IOException ignored) { }
	}
}
