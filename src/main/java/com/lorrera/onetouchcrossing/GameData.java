/*
 * Keeps process-wide static game state: screen scale factors, the sound switch and level progress.
 * Load and save go through the default SharedPreferences. A scale of zero tells GameView that the
 * level still has to be scaled to the screen.
 */
package com.lorrera.onetouchcrossing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GameData
{
	
	static float scaleX = 0;
	static float scaleY = 0;
	
	
	static boolean soundOn = true;
	
	static int totalLevels = 15; 
	static int openedLevels = 1; 
	
	static int currentLevel = 1; 
		
	static int launchCounter = 0; 
	
	
	static void adjustScales(int width,int height)
	{
		// The design space is 320x480, so a 640x960 view gives a scale of 2 on both axes.
		scaleX = width/320f;
		scaleY = height/480f;
	}
	
	
	static void reset()
	{
		// Only the scales are zeroed, which forces a rescale on the next draw; level progress is
		// untouched.
		scaleX =scaleY =  0; 
		

	}
	
	
	
	
	public static void loadSettings(Context context)
	{
	    SharedPreferences settings  =  PreferenceManager.getDefaultSharedPreferences(context);

	   
		launchCounter =  settings.getInt("launchCounter",0);
		
		// The launch count rises in memory on each load and is stored only when saveSettings runs.
		launchCounter++;
		
		soundOn = settings.getBoolean("soundOn",true);
		
		openedLevels = settings.getInt("openedLevels",1);		
		
		
		
		currentLevel = settings.getInt("currentLevel",1);		
		
	
	}
	
	public static void saveSettings(Context context)
	{
	    SharedPreferences settings  =  PreferenceManager.getDefaultSharedPreferences(context); 
	    SharedPreferences.Editor editor = settings.edit();
	    
		editor.putInt("launchCounter", launchCounter);
		
		editor.putBoolean("soundOn", soundOn);
		
		editor.putInt("openedLevels", openedLevels);

		
		
		editor.putInt("currentLevel", currentLevel);
		
		
		
		editor.commit();
	}
	
	
}
