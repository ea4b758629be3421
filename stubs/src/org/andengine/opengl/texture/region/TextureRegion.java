// Stand-in for AndEngine's TextureRegion: a rectangle of a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	/**
	 * Kept, but nothing reads them; AndEngine's TextureRegion offers getTextureX and getTextureY.
	 */
	private final float mX, mY, mWidth, mHeight;

	public TextureRegion(ITexture pTexture, float pX, float pY, float pWidth, float pHeight) {
		mTexture = pTexture;
		mX = pX; mY = pY; mWidth = pWidth; mHeight = pHeight;
	}
	@Override public float getWidth() { return mWidth; }
	@Override public float getHeight() { return mHeight; }
	@Override public ITexture getTexture() { return mTexture; }
}
