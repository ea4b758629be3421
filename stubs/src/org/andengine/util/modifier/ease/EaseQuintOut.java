// Stand-in for AndEngine's EaseQuintOut: quintic ease-out.
package org.andengine.util.modifier.ease;

public class EaseQuintOut implements IEaseFunction {
	private static final EaseQuintOut INSTANCE = new EaseQuintOut();

	private EaseQuintOut() {
	}
	public static EaseQuintOut getInstance() {
		return INSTANCE;
	}
	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		// Gives 1 from the end on; AndEngine's version has no such check.
		if (pSecondsElapsed >= pDuration) return 1;
		float t = pSecondsElapsed / pDuration;
		float u = 1 - t;
		return 1 - u * u * u * u * u;
	}
}
