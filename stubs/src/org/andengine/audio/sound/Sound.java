// Stand-in for AndEngine's Sound: a sound effect that keeps its play state and volume.
package org.andengine.audio.sound;

public class Sound {
	private float mVolume = 1;
	private boolean mPlaying;

	public void play() { mPlaying = true; }
	public void stop() { mPlaying = false; }
	/** True from play() until stop(). */
	public boolean isPlaying() { return mPlaying; }
	public void setVolume(float pVolume) { mVolume = pVolume; }
	public float getVolume() { return mVolume; }
	public void release() { mPlaying = false; }
}
