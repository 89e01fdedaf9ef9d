/*
 * Turns a 0–100 level into the device's music-stream volume through the AudioManager.
 */
package sevn.android.api.media;

import android.content.Context;
import android.media.AudioManager;

import com.obvator.thor4.GameActivity;

public class VolumeControl {
	AudioManager audioManager = (AudioManager) GameActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);

	public void setLevel(int iVolume) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer math truncates: with a max of 15, a level of 50 gives 750/100 = 7. Flags 0 shows
		// no volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max * iVolume / 100, 0);
	}
}
