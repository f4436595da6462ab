/* Stand-in for the 3D engine's plane primitive. */
package org.rajawali3d.primitives;

import org.rajawali3d.Object3D;

public class Plane extends Object3D {
	public final float width, height;

	/**
	 * The segment counts are ignored and no vertices are built.
	 */
	public Plane(float width, float height, int segmentsW, int segmentsH) {
		this.width = width;
		this.height = height;
	}
}
