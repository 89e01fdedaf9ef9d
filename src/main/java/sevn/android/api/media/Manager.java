/*
 * Wraps an Android MediaPlayer built from a raw resource id in a Player. The one-argument overload
 * uses the GameActivity instance as context and routes playback to the music stream.
 */
package sevn.android.api.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obvator.thor4.GameActivity;

public class Manager {
	public static Player createPlayer(Context context,int iTypeRawID){
		return new Player(MediaPlayer.create(context, iTypeRawID));
	}
	
	public static Player createPlayer(int iTypeRawID){
		MediaPlayer player = null;
		try {
			player = MediaPlayer.create(GameActivity.getInstance(), iTypeRawID);
			// Either exception is only printed, so a Player is still returned, wrapping whatever
			// player holds at that point.
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return new Player(player);
	}
}
