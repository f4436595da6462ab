/*
 * Player.update moves each segment and resets its state when the segment wraps around.
 */
package com.obdavo.motoracing;

import org.rajawali3d.Object3D;

/**
 * One piece of road with its scenery props; only props[state] shows.
 */
public class RoadSegment {
	Object3D model;
	Object3D props[];
	byte state;
}
