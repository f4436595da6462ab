package com.obdavo.motoracing;

import org.rajawali3d.Object3D;

public class Racer {
	Object3D model;
	float startOffset;
	boolean inactive;
	
	void updatePosition()
	{
		model.e(true);
		model.b(model.e()+GameSounds.difficulty-startOffset);
	}
	
	void placeOnGrid(float surfaceLevel, int groupPosition)
	{
		model.a(groupPosition * 10 - 15, 0.1f,surfaceLevel);
		startOffset = (50 + groupPosition*12)*0.02f;
		model.c(0.22);
		inactive = false;
		model.b(0, 0, 0);
		if(groupPosition < 2)
		{
			if(!GameRenderer.activity.game.running)
			{
				model.b(0, 180, 0);
				startOffset = -((50 + groupPosition*12)*0.02f);
			}
		}
	}
}
