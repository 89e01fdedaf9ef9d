/*
 * Adapts a MediaPlayer to the BasePlayer interface. Only close, getDuration, prefetch,
 * setLoopCount, start, stop and getControl reach the MediaPlayer; the other methods do nothing or
 * return 0 or null. stop pauses instead of stopping, so a later start resumes from the paused
 * position.
 */
package sevn.android.api.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class Player implements BasePlayer{
	private MediaPlayer mPlayer;
	private VolumeControl volumeControl;
	public Player(MediaPlayer mp){
		mPlayer=mp;
		volumeControl=new VolumeControl();
	}
	
	@Override
	public void close() {
		mPlayer.release();
	}

	@Override
	public void deallocate() {
	}

	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public long getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	public long getMediaTime() {
		return 0;
	}

	@Override
	public int getState() {
		return 0;
	}

	@Override
	public void prefetch() {
		try {
			mPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void realize() {
		
	}

	@Override
	public void setLoopCount(int iCount) {
		// Only -1 turns looping on. Any other count, such as 3, plays the media once.
		mPlayer.setLooping(iCount == -1);
		
	}

	@Override
	public long setMediaTime(long media_time) {
		return 0;
	}

	@Override
	public void start() {
		mPlayer.start();
		
	}

	@Override
	public void stop() {
		try{
			// Pausing happens only while playing. IllegalStateException from an invalid player
			// state is printed and ignored.
			if(mPlayer.isPlaying()){
				mPlayer.pause();
			}
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
		
	}

	@Override
	public VolumeControl getControl(String objType) {
		// Only the exact string "VolumeControl" yields the shared control. Any other value, null
		// included, returns null.
		if("VolumeControl".equals(objType)){
			return volumeControl;
		}
		return null;
	}

}
