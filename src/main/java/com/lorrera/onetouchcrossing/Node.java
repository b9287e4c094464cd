/*
 * A point on the board that also records which sprite draws it; pid indexes GameView's bitmap
 * list, from FOX1 (0) to HERO_SAD3 (8).
 */
package com.lorrera.onetouchcrossing;

public class Node {
	
	
	static final int FOX1 = 0;
	static final int FOX2 = 1;
	static final int HERO = 2;
	static final int HERO_SELECTED = 3;

	static final int HERO_HAPPY1 = 4;
	static final int HERO_HAPPY2 = 5;
	
	static final int HERO_SAD1 = 6;
	static final int HERO_SAD2 = 7;
	static final int HERO_SAD3 = 8;

	float x = 0; 
	float y = 0; 
	
	int id = 0;
	int pid = FOX1; 

	boolean free = true; 
	boolean mistake = false;	
	boolean fixed = false; 
	
	boolean selected = false;

	
	public Node(float coord_x,float coord_y)
	{
		x = coord_x;
		y = coord_y; 

	
	}
	
	/**
	 * A half-open square test: with x=100 and halfSize=32, an aX of 68 is inside and 132 is
	 * outside.
	 */
	public boolean isIn(float aX, float aY,float halfSize) {
		return 		aX >= x - halfSize
				&& aX < x + halfSize
				&& aY >= y - halfSize 
				&& aY < y + halfSize; 
				
	}	
	

	
}
