// Stand-in for AndEngine's Camera: the visible rectangle of the scene, its HUD and a chase entity.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

public class Camera {
	protected float mXMin, mYMin;
	protected final float mWidth, mHeight;
	private HUD mHUD;
	private IEntity mChaseEntity;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mXMin = pX; mYMin = pY; mWidth = pWidth; mHeight = pHeight;
	}
	public HUD getHUD() { return mHUD; }
	public void setHUD(HUD pHUD) { mHUD = pHUD; }
	public float getXMin() { return mXMin; }
	public float getYMin() { return mYMin; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getCenterX() { return mXMin + mWidth / 2; }
	public float getCenterY() { return mYMin + mHeight / 2; }
	public void setCenter(float pCenterX, float pCenterY) {
		mXMin = pCenterX - mWidth / 2;
		mYMin = pCenterY - mHeight / 2;
	}
	/** null chases nothing. */
	public void setChaseEntity(IEntity pChaseEntity) { mChaseEntity = pChaseEntity; }
	/** Centres the camera on the chase entity's centre in scene coordinates. */
	public void updateChaseEntity() {
		if (mChaseEntity == null) return;
		float[] c = mChaseEntity.convertLocalToSceneCoordinates(mChaseEntity.getWidth() / 2, mChaseEntity.getHeight() / 2);
		setCenter(c[0], c[1]);
	}
	public void onUpdate(float pSecondsElapsed) {
		updateChaseEntity();
	}
}
