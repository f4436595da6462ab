package com.obdavo.motoracing;

import org.rajawali3d.g_2;

/**
 * One piece of road with its scenery props; only props[state] shows.
 */
public class RoadSegment {
	g_2 model;
	g_2 props[];
	byte state;
}
