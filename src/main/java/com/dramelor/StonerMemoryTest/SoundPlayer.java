/*
 * Plays one of four short sounds by number, unless sound has been turned off through the shared
 * static flag that the mute button in Manager toggles.
 */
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
			mediaPlayer = MediaPlayer.create(context, R.raw.bubble); break;
		case 1:
			mediaPlayer = MediaPlayer.create(context, R.raw.clear); break;
		case 2:
			mediaPlayer = MediaPlayer.create(context, R.raw.exhale); break;
		case 3:
			mediaPlayer = MediaPlayer.create(context, R.raw.ready); break;
		default:break;
		}
		// Each call creates a fresh player for the chosen clip, and the completion listener
		// releases that player once playback ends.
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
