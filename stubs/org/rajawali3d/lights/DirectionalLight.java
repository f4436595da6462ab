/* Stand-in for the 3D engine's directional light. */
package org.rajawali3d.lights;

public class DirectionalLight {
	public final double dirX, dirY, dirZ;
	public float red = 1, green = 1, blue = 1, power = 1;

	public DirectionalLight(double x, double y, double z) { dirX = x; dirY = y; dirZ = z; }
	public void setColor(float red, float green, float blue) { this.red = red; this.green = green; this.blue = blue; }
	public void setPower(float power) { this.power = power; }
}
