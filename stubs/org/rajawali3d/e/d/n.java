/* Stand-in for the 3D engine's bitmap texture. */
package org.rajawali3d.e.d;

import android.graphics.Bitmap;

public class n {
	public final String name;
	public Bitmap bitmap;

	public n(String name, Bitmap bitmap) {
		this.name = name;
		this.bitmap = bitmap;
	}

	public void a(Bitmap bitmap) { this.bitmap = bitmap; }
}
