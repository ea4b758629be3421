// Stand-in for AndEngine's EaseQuadOut: quadratic ease-out.
package org.andengine.util.modifier.ease;

public class EaseQuadOut implements IEaseFunction {
	private static final EaseQuadOut INSTANCE = new EaseQuadOut();

	private EaseQuadOut() {
	}
	public static EaseQuadOut getInstance() {
		return INSTANCE;
	}
	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		// Gives 1 at or past the end; AndEngine's version has no such check.
		if (pSecondsElapsed >= pDuration) return 1;
		float t = pSecondsElapsed / pDuration;
		return 1 - (1 - t) * (1 - t);
	}
}
