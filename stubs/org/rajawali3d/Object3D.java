/* Stand-in for the 3D engine's scene object: keeps position, rotation, scale, flags, material and
 * children; nothing is drawn. */
package org.rajawali3d;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.e.b_2;

public class Object3D {
	public double x, y, z, rotX, rotY, rotZ, scale = 1;
	public boolean transparent, doubleSided, renderFlag, visible = true;
	public b_2 material;
	public final List<Object3D> children = new ArrayList<>();

	public void a(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public void b(double z) { this.z = z; }
	public double e() { return z; }
	public double c() { return x; }
	public void b(double rx, double ry, double rz) { rotX = rx; rotY = ry; rotZ = rz; }
	public void c(double scale) { this.scale = scale; }
	public void c(boolean transparent) { this.transparent = transparent; }
	public void b(boolean doubleSided) { this.doubleSided = doubleSided; }
	public void h(boolean renderFlag) { this.renderFlag = renderFlag; }
	public void e(boolean visible) { this.visible = visible; }
	public void a(b_2 material) { this.material = material; }
	public void b(Object3D child) { children.add(child); }

	/** A copy of this object with copies of its children. */
	public Object3D d(boolean copyMaterial) { return copyInto(new Object3D(), copyMaterial); }

	protected <T extends Object3D> T copyInto(T copy, boolean copyMaterial) {
		copy.a(x, y, z);
		copy.b(rotX, rotY, rotZ);
		copy.scale = scale;
		copy.transparent = transparent;
		copy.doubleSided = doubleSided;
		copy.visible = visible;
		if (copyMaterial) copy.material = material;
		for (Object3D child : children) copy.b(child.d(copyMaterial));
		return copy;
	}
}
