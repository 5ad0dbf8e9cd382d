/*
 * Plays a short sound resource only when the ringer is in normal mode, and releases the player
 * once playback completes.
 */
package com.fenranor.mobile.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public final class SoundUtils {
	private SoundUtils() {
	}

	public static void playSound(Context context, int id) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_NORMAL:
			MediaPlayer mp = MediaPlayer.create(context, id);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// No reference to the player is kept, so completion is the one place it gets
					// released.
					player.release();
				}
			});
			mp.start();
			break;
		}
	}
}
