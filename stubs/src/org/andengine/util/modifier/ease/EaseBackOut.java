// Stand-in for AndEngine's EaseBackOut: back-out ease (overshoots the end, 1.70158).
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {
	private static final EaseBackOut INSTANCE = new EaseBackOut();

	private EaseBackOut() {
	}
	public static EaseBackOut getInstance() {
		return INSTANCE;
	}
	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		// Gives 1 from the end on; AndEngine's version has no such check.
		if (pSecondsElapsed >= pDuration) return 1;
		float t = pSecondsElapsed / pDuration;
		float u = t - 1;
		return u * u * (2.70158f * u + 1.70158f) + 1;
	}
}
