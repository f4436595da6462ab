/* Stand-in for the 3D engine's plane primitive. */
package org.rajawali3d.g;

import org.rajawali3d.Object3D;

public class b extends Object3D {
	public final float width, height;

	public b(float width, float height, int segmentsW, int segmentsH) {
		this.width = width;
		this.height = height;
	}
}
