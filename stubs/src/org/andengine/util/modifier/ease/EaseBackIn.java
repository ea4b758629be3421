// Stand-in for AndEngine's EaseBackIn: back-in ease (pulls back, overshoot 1.70158).
package org.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
	private static final EaseBackIn INSTANCE = new EaseBackIn();

	private EaseBackIn() {
	}
	public static EaseBackIn getInstance() {
		return INSTANCE;
	}
	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		// Gives 1 at or past the end; AndEngine's version has no such check.
		if (pSecondsElapsed >= pDuration) return 1;
		float t = pSecondsElapsed / pDuration;
		return t * t * (2.70158f * t - 1.70158f);
	}
}
