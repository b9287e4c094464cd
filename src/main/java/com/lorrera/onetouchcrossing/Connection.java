/*
 * Holds an undirected edge between two 1-based node numbers, plus whether it is uncrossed (NONE),
 * crossed once (CROSSED) or crossed again (MISTAKE).
 */
package com.lorrera.onetouchcrossing;

public class Connection
{
	int firstNodeIndex = 0;
	int lastNodeIndex = 0;

	public Connection(int first,int last)
	{
		firstNodeIndex = first;
		lastNodeIndex =	last;
	}
	
	public Connection(Connection c)
	{
		firstNodeIndex = c.firstNodeIndex;
		lastNodeIndex = c.lastNodeIndex;
	}
	
	public boolean isTheSame(Connection c)
	{
		// The check ignores direction, so the connection 2-5 counts as the same as 5-2.
		return (c.firstNodeIndex == firstNodeIndex && c.lastNodeIndex == lastNodeIndex) || (c.firstNodeIndex == lastNodeIndex && c.lastNodeIndex == firstNodeIndex);	
	}

	int state = NONE;

	static final int NONE = 0;
	static final int CROSSED = 1;
	static final int MISTAKE = 2;
}
