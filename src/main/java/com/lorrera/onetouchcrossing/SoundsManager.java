/*
 * Loads three clips into a SoundPool and plays them by list index when GameData.soundOn is set.
 * click, win and loose play indices 0, 1 and 2.
 */
package com.lorrera.onetouchcrossing;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

public class SoundsManager {

	ArrayList<Integer> sounds = null;
	SoundPool soundPool=null;
	Context context = null;
	float volume;
	
	public SoundsManager(Context context){
		this.context = context;
		
		this.soundPool = new SoundPool(23, AudioManager.STREAM_MUSIC, 100);	
		
		sounds = new ArrayList<Integer>();

		// Indices used by play(): 0 = click, 1 = win, 2 = loose
		sounds.add( soundPool.load(context, R.raw.click, 1) );
		sounds.add( soundPool.load(context, R.raw.win, 1) );
		sounds.add( soundPool.load(context, R.raw.loose, 1) );
		
		
        AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Computed once, from the music stream's current-to-maximum ratio: current 6 of max 15
        // gives 0.4 for both channels.
        volume = streamVolumeCurrent / streamVolumeMax;
        
	}

	public void play( int id ){
		// Read on every call, so toggling the flag affects the next sound.
		if( GameData.soundOn ){
		soundPool.play(sounds.get(id), volume, volume, 1, 0, 1f);
		}
	}
	
	public void click(){
		play(0);
	}
	
	public void win(){
		play(1);
	}
	
	public void loose(){
		play(2);
	}
	
	
}
