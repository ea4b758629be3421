// Stand-in for AndEngine's IModifier: a change of an item that runs on elapsed time.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by at most pSecondsElapsed and returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);
	boolean isFinished();
	float getDuration();
	void reset();
}
