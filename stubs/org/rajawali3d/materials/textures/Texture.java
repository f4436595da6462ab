/* Stand-in for the 3D engine's bitmap texture. */
package org.rajawali3d.materials.textures;

import android.graphics.Bitmap;

public class Texture {
	public final String name;
	public Bitmap bitmap;

	public Texture(String name, Bitmap bitmap) {
		this.name = name;
		this.bitmap = bitmap;
	}

	public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
