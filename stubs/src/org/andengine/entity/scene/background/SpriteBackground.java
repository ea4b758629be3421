// Stand-in for AndEngine's SpriteBackground: a sprite behind the scene.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground implements IBackground {
	private final Sprite mSprite;

	public SpriteBackground(Sprite pSprite) {
		mSprite = pSprite;
	}
	public Sprite getSprite() { return mSprite; }
	@Override
	public void onUpdate(float pSecondsElapsed) {
	}
}
