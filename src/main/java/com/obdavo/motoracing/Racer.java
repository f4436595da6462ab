/*
 * Places one opponent bike on the starting grid and moves it along z each frame by the shared bike
 * speed minus its own offset.
 */
package com.obdavo.motoracing;

import org.rajawali3d.Object3D;

public class Racer {
	Object3D model;
	float startOffset;
	boolean inactive;
	
	void updatePosition()
	{
		model.setVisible(true);
		model.setZ(model.getZ()+GameSounds.bikeSpeed-startOffset);
	}
	
	void placeOnGrid(float surfaceLevel, int groupPosition)
	{
		model.setPosition(groupPosition * 10 - 15, 0.1f,surfaceLevel);
		// Example: groupPosition 1 gives x = -5 and offset (50+12)*0.02 = 1.24; with two-way
		// traffic it turns 180° and the offset becomes -1.24, so it gains bikeSpeed+1.24 each
		// call.
		startOffset = (50 + groupPosition*12)*0.02f;
		model.setScale(0.22);
		inactive = false;
		model.setRotation(0, 0, 0);
		if(groupPosition < 2)
		{
			if(!GameRenderer.activity.game.oneWayTraffic)
			{
				model.setRotation(0, 180, 0);
				startOffset = -((50 + groupPosition*12)*0.02f);
			}
		}
	}
}
