/*
 * Custom View that draws the engine's level and passes touches to it. Each draw first rescales the
 * level if the GameData scales are zero, and loads the bitmaps on the first draw. It then paints
 * the connections, the nodes, the drag path dots and finally the hero on top. The bitmap list must
 * stay in the order of Node's sprite constants, because a node's pid is used as the list index.
 * Touches are ignored once the round is won or lost, or while the activity's animationStarted flag
 * is set; after a release, the win or loss is reported to the activity.
 */
package com.lorrera.onetouchcrossing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class GameView extends View {

	OneTouchCrossingActivity activity = null;

	protected static Bitmap fox1 = null;
	protected static Bitmap fox2 = null;
	protected static Bitmap hero = null;
	protected static Bitmap hero_selected = null;
	protected static Bitmap hero_happy1 = null;
	protected static Bitmap hero_happy2 = null;
	protected static Bitmap hero_sad1 = null;
	protected static Bitmap hero_sad2 = null;
	protected static Bitmap hero_sad3 = null;
	
	Engine engine = null ;

	protected void loadRecources(Context context) {
		
		// A fresh list on each load. The order below maps Node.FOX1 through Node.HERO_SAD3 (0 to
		// 8) to their bitmaps.
		bitmaps = new ArrayList<Bitmap>();
		
		fox1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.e2);
		fox2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.e1);
		hero = BitmapFactory.decodeResource(context.getResources(), R.drawable.y_normal);
		hero_selected = BitmapFactory.decodeResource(context.getResources(), R.drawable.y_selected);
		
		hero_happy1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.y_happy1);
		hero_happy2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.y_happy2);
		
		hero_sad1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.y_sad1);
		hero_sad2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.y_sad2);
		hero_sad3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.y_sad3);

		
		bitmaps.add(fox1);
		bitmaps.add(fox2);
		bitmaps.add(hero);
		bitmaps.add(hero_selected);
		
		bitmaps.add(hero_happy1);
		bitmaps.add(hero_happy2);
		
		bitmaps.add(hero_sad1);
		bitmaps.add(hero_sad2);
		bitmaps.add(hero_sad3);
		
		
	}
	
	PaintManager paints = null;
	ArrayList<Bitmap> bitmaps = null;
	int halfBitmapSize = 0; 

	
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paints = new PaintManager();
		// The view must be inflated by OneTouchCrossingActivity, and that activity's engine must
		// already exist when the view is built.
		activity = (OneTouchCrossingActivity)context;
		engine = activity.engine;
	}

	public float canvasRotation = 0f;
	public float canvasScaleX = 1f;
	public float canvasScaleY = 1f;
	
	
	@Override
	public void onDraw(Canvas canvas) {
		

		// This must come before any drawing so that node coordinates are already in screen space.
		scalePuzzlesIfNeeded();
				


		// halfBitmapSize also acts as a "resources loaded" flag. The hero's width sets the
		// engine's hit square, so a 64-pixel hero gives a halfSize of 32.
		if(halfBitmapSize==0)
		{
			
			reload();
			halfBitmapSize = hero.getWidth() / 2;

			activity.engine.halfSize = halfBitmapSize;
			

		}

		canvas.save();

		// Rotation pivots on the view center, while scaling is applied from the top-left origin.
		canvas.rotate(canvasRotation, getWidth() / 2, getHeight() / 2);
		canvas.scale(canvasScaleX, canvasScaleY);


		// Lines are drawn before the nodes so the node and hero bitmaps cover the line ends.
		drawLines(canvas);
		drawNodes(canvas);

		

		
		if(engine.keepedPoints!=null)		
		{
			Iterator<PointF> itPoints =  engine.keepedPoints.iterator();
			while(itPoints.hasNext())			
			{
				PointF p = itPoints.next();
				// Each recorded path point is drawn as a dot of radius 4.
				canvas.drawCircle(p.x, p.y, 4f, paints.selectedLinesPaint);
				
			}
		}
		
		// The hero is drawn last, centered on its position, with the sprite chosen by its pid.
		if(engine.selectedNode!=null)
			canvas.drawBitmap(bitmaps.get(engine.selectedNode.pid),engine.selectedNode.x-halfBitmapSize,engine.selectedNode.y-halfBitmapSize,null);
		
		
		
		canvas.restore();

	}

	public void reload() {
		loadRecources(activity);
	}



	private void scalePuzzlesIfNeeded() {
		
		
		
		if(GameData.scaleX==0)
		{

			
			GameData.adjustScales(getWidth(),getHeight());
			
			activity.engine.adjustNodesCoords();
	
		
			// Paint size uses the shorter side over 320, so a 720x1280 view gives 2.25 in either
			// orientation.
			float scale = getWidth() > getHeight() ? getHeight()/ 320f : getWidth()/ 320f;
			
			// Each rescale sizes a newly built PaintManager rather than the one sized last time.
			paints = new PaintManager();
			paints.adjustPaintsSize(scale);

	
		}
	}


	boolean highlightMistake = false;
	boolean highlightNormal = false;

	private void drawNodes(Canvas canvas) {
	

		synchronized (engine.level.nodes) {
		
			Iterator<Node> itNodes =  engine.level.nodes.iterator();
			while(itNodes.hasNext())
			{
				Node n = itNodes.next();
				canvas.drawBitmap(bitmaps.get(n.pid),n.x-halfBitmapSize,n.y-halfBitmapSize,null);
			}
			
		}

	}

	private void drawLines(Canvas canvas) {

		synchronized (engine.level.connections) {
			
			Iterator<Connection> itConnections =  engine.level.connections.iterator();
			while(itConnections.hasNext())
			{
				Connection c = itConnections.next();
				
				
				Node n1 = engine.level.nodes.get(c.firstNodeIndex-1);
				Node n2 = engine.level.nodes.get(c.lastNodeIndex-1);
				
				
				// When a highlight flag is on, a targetLinesPaint line is drawn beneath the
				// state-colored line.
				if (c.state == Connection.MISTAKE && highlightMistake) {
					canvas.drawLine(n1.x,n1.y,n2.x,n2.y, paints.targetLinesPaint);
				} else if (c.state != Connection.MISTAKE && highlightNormal) {
					canvas.drawLine(n1.x,n1.y,n2.x,n2.y, paints.targetLinesPaint);
				}
				
				// NONE lines use selectedLinesPaint, MISTAKE lines use mistakeLinesPaint, and
				// CROSSED lines use linesPaint.
				canvas.drawLine(n1.x,n1.y,n2.x,n2.y, c.state == Connection.NONE ? paints.selectedLinesPaint
						: c.state == Connection.MISTAKE ? paints.mistakeLinesPaint
								: paints.linesPaint);
				

			}

		}

	}

	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// After isWon or isLoose is set, every touch is swallowed until refresh clears the flags.
		if (activity.engine.isWon || activity.engine.isLoose
				|| activity.animationStarted)
			return true;

		





		switch (event.getAction()) {
		
		case MotionEvent.ACTION_UP:
		{				
			// The release runs the engine's win/loss check first, then the result flags choose
			// which activity callback runs.
			boolean needRedraw = engine.onTouchUp(event.getX(),event.getY());
			
			if (engine.isWon) {
				
				activity.onWin();
			}
			else if (engine.isLoose) {
			
				activity.onLoose();
			}
			
			if (needRedraw)
				invalidate();

			break;
		}

		case MotionEvent.ACTION_CANCEL:
		{				
			boolean needRedraw = engine.onTouchCancel(event.getX(),event.getY());
			
			if (engine.isWon) {
				
				activity.onWin();
			}
			else if (engine.isLoose) {
			
				activity.onLoose();
			}
			
			if (needRedraw)
				invalidate();

			break;
		}
	

		case MotionEvent.ACTION_DOWN: {			

			// The view redraws only when the press landed on the hero.
			if (engine.onTouchDown(event.getX(),event.getY())
					&& engine.selectedNode!=null )
				invalidate();
			break;
		}

		case MotionEvent.ACTION_MOVE: {			
			

			if (engine.onTouchMove(event.getX(),event.getY()))
				invalidate();
		}

		}

		// Returning true for every event, including ACTION_DOWN, keeps the move and up events of
		// the gesture coming to this view.
		return true;
	}
}
