/* Stand-in for the 3D engine's loaded model: an Object3D with the vertices read from its file. */
package org.rajawali3d;

public class g_2 extends Object3D {
	public float[] vertices = new float[0];

	@Override
	public g_2 d(boolean copyMaterial) {
		g_2 copy = copyInto(new g_2(), copyMaterial);
		copy.vertices = vertices;
		return copy;
	}
}
