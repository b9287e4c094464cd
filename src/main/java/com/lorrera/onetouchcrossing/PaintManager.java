/*
 * Builds the Paint objects for drawing target, completed, mistake and selected lines and target
 * nodes, each set once in the constructor with color, round caps and joins, stroke width and
 * alpha. Callers read the public paints directly, and adjustPaintsSize rescales the four line
 * widths.
 */
package com.lorrera.onetouchcrossing;

import android.graphics.Color;
import android.graphics.Paint;

public class PaintManager
{
	public Paint	targetLinesPaint = null, mistakeLinesPaint=null, selectedLinesPaint=null, linesPaint = null;
	public Paint	targetNodesPaint = null;

	/**
	 * Free and mistake lines are both red, so their two paints differ only in width (10 vs 4) and
	 * alpha (100 vs 160).
	 */
	int freeLineColor = 0, selectedLineColor = 0, completedLineColor = 0, mistakeLineColor = 0;
	
	public PaintManager(){
		
		freeLineColor = Color.RED;
		selectedLineColor = Color.YELLOW;
		completedLineColor = Color.argb(255, 71, 118, 47);
		mistakeLineColor = Color.RED;
		
		targetNodesPaint = new Paint();
		targetNodesPaint.setAlpha(235);
		
		targetLinesPaint = new Paint();
		targetLinesPaint.setAntiAlias(true);
		targetLinesPaint.setColor(freeLineColor);
		targetLinesPaint.setStrokeCap(Paint.Cap.ROUND);
		targetLinesPaint.setStrokeJoin(Paint.Join.ROUND);
		targetLinesPaint.setStrokeWidth(10);
		// Calling setAlpha after setColor replaces the color's own alpha, so opaque red is drawn
		// here at 100 of 255.
		targetLinesPaint.setAlpha(100);
		
		linesPaint = new Paint();		
		linesPaint.setAntiAlias(true);
		linesPaint.setColor(completedLineColor);
		linesPaint.setStrokeCap(Paint.Cap.ROUND);
		linesPaint.setStrokeJoin(Paint.Join.ROUND);
		linesPaint.setStrokeWidth(3);
		linesPaint.setAlpha(230);
		
		mistakeLinesPaint = new Paint();		
		mistakeLinesPaint.setAntiAlias(true);
		mistakeLinesPaint.setColor(mistakeLineColor);
		mistakeLinesPaint.setStrokeCap(Paint.Cap.ROUND);
		mistakeLinesPaint.setStrokeJoin(Paint.Join.ROUND);
		mistakeLinesPaint.setStrokeWidth(4);
		mistakeLinesPaint.setAlpha(160);
		
		selectedLinesPaint = new Paint();
		selectedLinesPaint.setAntiAlias(true);
		selectedLinesPaint.setColor(selectedLineColor);
		selectedLinesPaint.setStrokeCap(Paint.Cap.ROUND);
		selectedLinesPaint.setStrokeJoin(Paint.Join.ROUND);
		selectedLinesPaint.setStrokeWidth(6);
		selectedLinesPaint.setAlpha(170);
		
		
	}
	
	/**
	 * Multiplies the current widths, so calls compound: ratio 2 applied twice turns the selected
	 * width 6 into 24. targetNodesPaint is not scaled.
	 */
	public void adjustPaintsSize( float ratio){
		
		targetLinesPaint.setStrokeWidth( targetLinesPaint.getStrokeWidth() * ratio );
		linesPaint.setStrokeWidth( linesPaint.getStrokeWidth() * ratio );
		mistakeLinesPaint.setStrokeWidth( mistakeLinesPaint.getStrokeWidth() * ratio );
		selectedLinesPaint.setStrokeWidth( selectedLinesPaint.getStrokeWidth() * ratio );
		
	}
}
