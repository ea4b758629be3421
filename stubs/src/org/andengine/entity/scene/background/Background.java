// Stand-in for AndEngine's Background: a plain colour.
package org.andengine.entity.scene.background;

public class Background implements IBackground {
	/**
	 * Fixed here, whereas AndEngine's Background can be recoloured with setColor.
	 */
	private final float mRed, mGreen, mBlue;

	public Background(float pRed, float pGreen, float pBlue) {
		mRed = pRed; mGreen = pGreen; mBlue = pBlue;
	}
	public float getRed() { return mRed; }
	public float getGreen() { return mGreen; }
	public float getBlue() { return mBlue; }
	@Override
	public void onUpdate(float pSecondsElapsed) {
	}
}
