// Stand-in for AndEngine's EaseLinear: linear ease.
package org.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
	private static final EaseLinear INSTANCE = new EaseLinear();

	private EaseLinear() {
	}
	public static EaseLinear getInstance() {
		return INSTANCE;
	}
	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		// Gives 1 from the end on; AndEngine's version returns elapsed over duration, even above
		// 1.
		if (pSecondsElapsed >= pDuration) return 1;
		float t = pSecondsElapsed / pDuration;
		return t;
	}
}
