/* Stand-in for the 3D engine's model loader: reads the vertices ("v x y z" lines) of a raw model. */
package org.rajawali3d.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.Object3D;
import org.rajawali3d.renderer.RajawaliRenderer;

public class LoaderOBJ {
	private final RajawaliRenderer renderer;
	private final int resourceId;
	private Object3D object;

	public LoaderOBJ(RajawaliRenderer renderer, int resourceId) {
		this.renderer = renderer;
		this.resourceId = resourceId;
	}

	/** Reads the model; throws when the resource is missing or holds no vertex. */
	public LoaderOBJ parse() throws ParsingException {
		List<String> coordinates = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(renderer.getContext().getResources().openRawResource(resourceId)))) {
			for (String line; (line = reader.readLine()) != null; ) {
				String[] parts = line.trim().split("\\s+");
				// Only vertex positions are kept; faces, normals, texture coordinates and material
				// lines are skipped, whereas Rajawali's loader builds the whole mesh.
				if (parts[0].equals("v")) for (int i = 1; i <= 3; i++) coordinates.add(parts[i]);
			}
		} catch (IOException e) {
			throw new ParsingException(e);
		}
		if (coordinates.isEmpty()) throw new ParsingException("no vertices in model " + resourceId);
		object = new Object3D();
		object.vertices = new float[coordinates.size()];
		for (int i = 0; i < coordinates.size(); i++) object.vertices[i] = Float.parseFloat(coordinates.get(i));
		return this;
	}

	public Object3D getParsedObject() { return object; }
}
