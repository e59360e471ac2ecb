package com.dramelor.StonerMemoryTest;

import android.content.Context;
import android.media.MediaPlayer;

class SoundPlayer {
	private static Boolean soundEnabled=true;
	private static MediaPlayer mediaPlayer = new MediaPlayer();

	static void playSound(Context context, int sound){
		if(!soundEnabled){return;}
		
		switch (sound){
		case 0:
			int soundResource = R.raw.bubble;
			mediaPlayer = MediaPlayer.create(context, soundResource); break;
		case 1:
			soundResource = R.raw.clear;
			mediaPlayer = MediaPlayer.create(context, soundResource); break;
		case 2:
			soundResource = R.raw.exhale;
			mediaPlayer = MediaPlayer.create(context, soundResource); break;
		case 3:
			soundResource = R.raw.ready;
			mediaPlayer = MediaPlayer.create(context, soundResource); break;
		default:break;
		}
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}
	
	public static void setSoundEnabled(Boolean b) {
	   soundEnabled=b;
	   }
	
	public static boolean isSoundEnabled() {
    	   return soundEnabled;
      }
}
