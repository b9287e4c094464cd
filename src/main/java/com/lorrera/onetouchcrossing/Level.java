/*
 * Parses a level text asset into nodes, connections and the hero's start point. The file is split
 * into lines. An "info" line is followed by a space-separated line whose first three fields are
 * the background id and the hero's x and y; these are read only when that line has at least nine
 * fields. A "nodes" line is followed by "id x y" rows, and a "connections" line by "first last"
 * rows of node numbers. Each section ends at the first row with a different field count.
 */
package com.lorrera.onetouchcrossing;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Level {

	int back_id = 0;
	
	float hero_pos_x = 0;
	float hero_pos_y = 0;

	ArrayList<Node> nodes = null;
	ArrayList<Connection> connections = null;
	
	public void clear() {
		nodes.clear();
		connections.clear();
	}



	protected int loadNodes(String[] rows,int posIndex) {
		
		String[] tmp;

		int i;

		for (i = posIndex; i < rows.length; i++) {

			tmp = rows[i].replace("\r", "").split(" ");

			if (tmp.length != 3)
				break;

			
			
			int id = Integer.parseInt(tmp[0]);	
			
			
			float originalX = Float.parseFloat(tmp[1]);			
			float originalY = Float.parseFloat(tmp[2]);

			Node n = new Node(originalX,originalY);		
			n.id = id;
			n.fixed = id==2;
					
			nodes.add(n);

		}

		// Returns the index before the row that stopped the loop, so the caller's i++ lands on
		// that row and can check it as a section header.
		return i - 1;
	}

	protected int loadConnections(String[] rows, int posIndex,ArrayList<Connection> connect) {

		
		String[] tmp;

		int i;

		for (i = posIndex; i < rows.length; i++) {

			tmp = rows[i].replace("\r", "").split(" ");

			if (tmp.length != 2)
				break;

		
			int firstNode = Integer.parseInt(tmp[0]);
			int lastNode =	Integer.parseInt(tmp[1]);
			
			
		
			connect.add(new Connection(firstNode, lastNode));
		}

		return i - 1;
	}

	public void loadLevel(Context context,int index) {

		try {

			// The lists are replaced rather than cleared on each load, so earlier references still
			// point at the old level.
			nodes = new ArrayList<Node>();
			connections = new ArrayList<Connection>();
			
			
			InputStream in = context.getAssets().open(String.format("levels/level%d.txt", index));
			InputStreamReader inReader = new InputStreamReader(in);
			// A single read of at most 2048 chars is made, and only the text that call returns is
			// parsed.
			char[] buf = new char[2048];
	
			int len = inReader.read(buf);
			inReader.close();


			String text = new String(buf);
			text = (String) text.subSequence(0, len);
			
			
			String[] rows = text.split("\r?\n");
			for (int i = 0,count = rows.length; i < count; i++) {
				String line = rows[i];

				
				if (line.equals("info")) {
					String[] infoFields = rows[i + 1].split(" "); 
					if(infoFields.length>=9)
					{
						back_id = Integer.parseInt(infoFields[0]);
						hero_pos_x = Float.parseFloat(infoFields[1]);
						hero_pos_y= Float.parseFloat(infoFields[2]);
					}
				}
				
				
				if (line.equals("nodes"))
					i = loadNodes(rows,i + 1);

				if (line.equals("connections")) {
				
					i = loadConnections(rows, i + 1,connections);
									
				
				}
					
			}

		} catch (IOException e) {
			
			e.printStackTrace();
		}

	}

}
