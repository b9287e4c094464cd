/*
 * Runs one puzzle round in which the hero sprite is dragged across the level's connections, and
 * every connection must be crossed exactly once. A drag starts only when the press lands inside
 * the hero's square. Each move tests the newest path segment against every connection, and the
 * release decides win or loss. refresh loads the level in 320x480 design coordinates and zeroes
 * the GameData scales. Because the scales are zero, GameView calls adjustNodesCoords on its next
 * draw to map the nodes to the screen.
 */
package com.lorrera.onetouchcrossing;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Iterator;

public class Engine
{
	
	Level level = null; 
	/**
	 * Half the hero bitmap's width, set by GameView on its first draw and used as the hit square
	 * around the hero.
	 */
	int halfSize = 0;
	Node selectedNode = null; 
	boolean hasErrors = false;
	
	boolean isWon = false; 
	boolean isLoose = false; 
	
	Context context = null; 
	
	/**
	 * Path points of the current drag in touch order; null until a drag starts, and GameView
	 * checks for null before drawing them.
	 */
	ArrayList<PointF> keepedPoints = null; 
	
	boolean motionStarted = false;

	public Connection lastChange = null;
	
	Engine(Context context)
	{
		this.context = context;
		level = new Level();
		refresh();
	}
	
	public void adjustNodesCoords()
	{		
		 
		Iterator<Node> itNodes =  level.nodes.iterator(); 
		while(itNodes.hasNext())
		{
			Node n = itNodes.next();
			// Scaling works in place, so calling this again without reloading the level would
			// multiply the scale a second time.
			n.x*=GameData.scaleX;
			n.y*=GameData.scaleY;
		}
		
		level.hero_pos_x*=GameData.scaleX;
		level.hero_pos_y*=GameData.scaleY;
		
		// The hero is rebuilt at the scaled start point, which drops any position a drag left on
		// it.
		selectedNode = new Node(level.hero_pos_x,level.hero_pos_y);
		selectedNode.pid = Node.HERO;
		
	
	}
	
	void refresh()
	{
		
		level.loadLevel(context,GameData.currentLevel);
		
		

		// reset
		
		GameData.reset();
		
		
		Iterator<Connection> itConnections =  level.connections.iterator();
		while(itConnections.hasNext())
		{
			Connection c = itConnections.next();
			c.state = Connection.NONE;
		}
		
		
		hasErrors = false;
		isWon = false; 
		isLoose = false; 
		
		
		selectedNode = new Node(level.hero_pos_x,level.hero_pos_y);
		selectedNode.pid = Node.HERO;
		
		
		keepedPoints = null;
		
	}

	public boolean onTouchDown(float x, float y) {
		
		// Both axes must lie within halfSize of the hero's center, or the press is ignored and no
		// drag begins.
		if(selectedNode==null || !selectedNode.isIn(x, y,halfSize))
			return false;
		
		
		motionStarted = true; 
		
		
		// reset

		Iterator<Connection> itConnections =  level.connections.iterator();
		// Each new drag starts over, so every connection state and both result flags are cleared
		// here.
		while(itConnections.hasNext())
		{
			Connection c = itConnections.next();
			c.state = Connection.NONE;
		}
		
		
		hasErrors = false;
		isWon = false; 
		isLoose = false; 
				
		
		keepedPoints = new ArrayList<PointF>();
		keepedPoints.add(new PointF(x,y));
		
			

		if(selectedNode!=null)
		{
		
			selectedNode.pid =  Node.HERO_SELECTED;
		}
		
		
		return true;
	}

	public boolean onTouchMove(float x, float y) {

		
		// Moves without a started drag change nothing but still return true, so the view redraws.
		if(!motionStarted)
			return true;

		
	
		
		
		if(keepedPoints.isEmpty())
		{
			
			return true;
		}
		
		// The segment runs from the previous path point to the new one; after (10,10) and (20,20),
		// a move to (30,30) tests (20,20)-(30,30).
		PointF first = keepedPoints.get(keepedPoints.size()-1);
		
		
		keepedPoints.add(new PointF(x,y));
		
		PointF last = keepedPoints.get(keepedPoints.size()-1);
	
		
				
		if(selectedNode!=null)
		{
			selectedNode.x =last.x;
			selectedNode.y = last.y;
		}
		
		
		Iterator<Connection> itConnections =  level.connections.iterator();
		while(itConnections.hasNext())
		{
			Connection c = itConnections.next();
			
			// Connection node numbers are 1-based, hence the -1.
			Node firstNode = level.nodes.get(c.firstNodeIndex-1);
			Node lastNode = level.nodes.get(c.lastNodeIndex-1);
			
			boolean isCrossed = EngineHelper.transection(firstNode.x, firstNode.y,lastNode.x, lastNode.y,first.x, first.y,last.x, last.y);
			
			if(isCrossed)
			{
				// The first hit marks CROSSED. Any later hit on the same connection, even from
				// another segment, marks MISTAKE, which lasts until the next touch down.
				if(c.state==Connection.NONE)
					c.state = Connection.CROSSED;
				else{
					c.state = Connection.MISTAKE;
				}
			}
			
									
			if(c.state==Connection.MISTAKE)
				hasErrors = true;
		}
	
		
		return true;
		
	}

	
	
	
	public boolean onTouchUp(float x,float y) {
		
		
		// An up or cancel with no started drag changes nothing.
		if(motionStarted)
			onRelease(x,y);
		
		return true;
	}

public boolean onTouchCancel(float x,float y) {
		
		
		if(motionStarted)
			onRelease(x,y);
		
		return true;
	}
	
	private void onRelease(float x, float y) {
		
		
		
		motionStarted = false;
		
		
		Iterator<Connection> itConnections =  level.connections.iterator();
		while(itConnections.hasNext())
		{
			Connection c = itConnections.next();	
			// A single connection left NONE or MISTAKE means a loss, and the loop stops at the
			// first one.
			if(c.state!=Connection.CROSSED)
			{
				
				if(selectedNode!=null)
				{
					selectedNode.pid =  Node.HERO_SAD2;						
					isLoose = true; 
				}
				
				
				return;
			}
		}
		
		
		// Reached only when every connection is CROSSED, which includes a level with no
		// connections.
		isWon = true; 
		
	
		
		if(selectedNode!=null)
			selectedNode.pid = Node.HERO_HAPPY2;
	
		
	}

	
}
