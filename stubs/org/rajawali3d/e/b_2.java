/* Stand-in for the 3D engine's material: its textures and colour influence. */
package org.rajawali3d.e;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.e.d.n;

public class b_2 {
	public final List<n> textures = new ArrayList<>();
	public float colorInfluence = 1;

	public void a(n texture) { textures.add(texture); }
	public void a(float colorInfluence) { this.colorInfluence = colorInfluence; }
}
