/* Stand-in for the 3D engine's material: its textures and colour influence. */
package org.rajawali3d.materials;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.materials.textures.Texture;

public class Material {
	public final List<Texture> textures = new ArrayList<>();
	public float colorInfluence = 1;

	/**
	 * Never fails here; Rajawali's addTexture can throw TextureException.
	 */
	public void addTexture(Texture texture) { textures.add(texture); }
	public void setColorInfluence(float colorInfluence) { this.colorInfluence = colorInfluence; }
}
