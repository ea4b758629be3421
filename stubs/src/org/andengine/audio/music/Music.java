// Stand-in for AndEngine's Music: a prepared android.media.MediaPlayer with play, pause, stop, looping and volume.
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private final MediaPlayer mMediaPlayer;
	private float mVolume = 1;
	private boolean mReleased;

	public Music(MediaPlayer pMediaPlayer) {
		mMediaPlayer = pMediaPlayer;
	}
	public MediaPlayer getMediaPlayer() { return mMediaPlayer; }
	/**
	 * Unlike AndEngine's Music, which throws once released, play, pause and stop here call the
	 * MediaPlayer directly.
	 */
	public void play() { mMediaPlayer.start(); }
	public void pause() { mMediaPlayer.pause(); }
	public void stop() { mMediaPlayer.stop(); }
	public boolean isPlaying() { return !mReleased && mMediaPlayer.isPlaying(); }
	public void setLooping(boolean pLooping) { mMediaPlayer.setLooping(pLooping); }
	public boolean isLooping() { return mMediaPlayer.isLooping(); }
	public void setVolume(float pVolume) {
		mVolume = pVolume;
		mMediaPlayer.setVolume(pVolume, pVolume);
	}
	public float getVolume() { return mVolume; }
	public void release() {
		mMediaPlayer.release();
		mReleased = true;
	}
}
