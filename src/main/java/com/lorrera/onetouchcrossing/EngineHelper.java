package com.lorrera.onetouchcrossing;

public class EngineHelper
{
	/**
	 * True when the segment (x1,y1)-(x2,y2) crosses the segment (x3,y3)-(x4,y4). The second
	 * segment counts its end point but not its start point, so a stroke that stops exactly on a
	 * line crosses it once, not once per piece.
	 */
	static boolean transection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
	{
		// Cross product of the two directions; zero means parallel.
		float d = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
		
		// Parallel segments never cross.
		if (d == 0)
			return false;
		
		// t runs 0..1 along the first segment, u along the second.
		float t = ((x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3)) / d;
		float u = ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) / d;
		
		return t >= 0 && t <= 1 && u > 0 && u <= 1;
	}
}
