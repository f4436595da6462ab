/* Stand-in for the 3D engine's directional light. */
package org.rajawali3d.c;

public class b {
	public final double dirX, dirY, dirZ;
	public float red = 1, green = 1, blue = 1, power = 1;

	public b(double x, double y, double z) { dirX = x; dirY = y; dirZ = z; }
	public void a(float red, float green, float blue) { this.red = red; this.green = green; this.blue = blue; }
	public void a(float power) { this.power = power; }
}
