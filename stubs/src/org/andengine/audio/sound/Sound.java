// Stand-in for AndEngine's Sound: a sound effect that counts its plays and keeps its volume.
package org.andengine.audio.sound;

public class Sound {
	private float mVolume = 1;
	private int mPlayCount;
	private boolean mPlaying;

	public void play() {
		mPlayCount++;
		mPlaying = true;
	}
	public void stop() { mPlaying = false; }
	/** True from play() until stop(). */
	public boolean isPlaying() { return mPlaying; }
	public int getPlayCount() { return mPlayCount; }
	public void setVolume(float pVolume) { mVolume = pVolume; }
	public float getVolume() { return mVolume; }
	public void release() { mPlaying = false; }
}
