// Stand-in for AndEngine's Scene: the root entity shown by the Engine, with a background and a touch listener.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private IBackground mBackground = new Background(0, 0, 0);
	private IOnSceneTouchListener mOnSceneTouchListener;

	public IBackground getBackground() { return mBackground; }
	public void setBackground(IBackground pBackground) { mBackground = pBackground; }
	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	/** Hands the touch to the listener; false when there is none. */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mBackground != null) mBackground.onUpdate(pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}
}
