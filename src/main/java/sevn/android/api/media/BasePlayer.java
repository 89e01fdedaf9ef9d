package sevn.android.api.media;

/**
 * The J2ME player calls that {@link Player} gives over an Android MediaPlayer.
 */
public interface BasePlayer {
	void close();

	void deallocate();

	String getContentType();

	long getDuration();

	long getMediaTime();

	int getState();

	void prefetch();

	void realize();

	void setLoopCount(int iCount);

	long setMediaTime(long media_time);

	void start();

	void stop();

	VolumeControl getControl(String objType);
}
