// Stand-in for AndEngine's BoundCamera: a Camera whose rectangle stays inside bounds once they are set.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
	/** Sets the bounds and turns them on. */
	public void setBounds(float pXMin, float pYMin, float pXMax, float pYMax) {
		mBoundsXMin = pXMin; mBoundsYMin = pYMin; mBoundsXMax = pXMax; mBoundsYMax = pYMax;
		mBoundsEnabled = true;
	}
	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		if (mBoundsEnabled) {
			pCenterX = clamp(pCenterX, mBoundsXMin, mBoundsXMax, mWidth);
			pCenterY = clamp(pCenterY, mBoundsYMin, mBoundsYMax, mHeight);
		}
		super.setCenter(pCenterX, pCenterY);
	}
	/** The centre that keeps a span of size inside min..max (the middle when the bounds are smaller). */
	private static float clamp(float pCenter, float pMin, float pMax, float pSize) {
		float lo = pMin + pSize / 2, hi = pMax - pSize / 2;
		return lo > hi ? (pMin + pMax) / 2 : Math.max(lo, Math.min(hi, pCenter));
	}
}
