/* Stand-in for the 3D engine's scene object: keeps position, rotation, scale, flags, material,
 * children and the vertices a loader read; nothing is drawn. */
package org.rajawali3d;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.materials.Material;

public class Object3D {
	public double x, y, z, rotX, rotY, rotZ, scale = 1;
	/**
	 * These flags are only stored and nothing reads them here, unlike Rajawali, where visible and
	 * transparent change what is drawn.
	 */
	public boolean transparent, doubleSided, renderChildrenAsBatch, visible = true;
	public Material material;
	public float[] vertices = new float[0];
	public final List<Object3D> children = new ArrayList<>();

	public void setPosition(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public void setZ(double z) { this.z = z; }
	public double getZ() { return z; }
	public double getX() { return x; }
	public void setRotation(double rx, double ry, double rz) { rotX = rx; rotY = ry; rotZ = rz; }
	public void setScale(double scale) { this.scale = scale; }
	public void setTransparent(boolean transparent) { this.transparent = transparent; }
	public void setDoubleSided(boolean doubleSided) { this.doubleSided = doubleSided; }
	public void setRenderChildrenAsBatch(boolean renderChildrenAsBatch) { this.renderChildrenAsBatch = renderChildrenAsBatch; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public void setMaterial(Material material) { this.material = material; }
	public void addChild(Object3D child) { children.add(child); }

	/** A copy of this object with copies of its children. */
	public Object3D clone(boolean copyMaterial) {
		Object3D copy = new Object3D();
		copy.setPosition(x, y, z);
		copy.setRotation(rotX, rotY, rotZ);
		copy.scale = scale;
		copy.transparent = transparent;
		copy.doubleSided = doubleSided;
		copy.visible = visible;
		copy.vertices = vertices;
		if (copyMaterial) copy.material = material;
		for (Object3D child : children) copy.addChild(child.clone(copyMaterial));
		return copy;
	}
}
