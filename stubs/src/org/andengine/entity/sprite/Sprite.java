// Stand-in for AndEngine's Sprite: an entity the size of its texture region, with flip flags and a blend function.
package org.andengine.entity.sprite;

import android.opengl.GLES20;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
	private final ITextureRegion mTextureRegion;
	private boolean mFlippedHorizontal, mFlippedVertical;
	/**
	 * Always starts as source-alpha blending here; AndEngine's Sprite starts with GL_ONE as the
	 * source factor when the texture's options premultiply alpha.
	 */
	private int mBlendFunctionSource = GLES20.GL_SRC_ALPHA, mBlendFunctionDestination = GLES20.GL_ONE_MINUS_SRC_ALPHA;

	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mTextureRegion = pTextureRegion;
		mWidth = pTextureRegion.getWidth();
		mHeight = pTextureRegion.getHeight();
	}
	public ITextureRegion getTextureRegion() { return mTextureRegion; }
	public boolean isFlippedHorizontal() { return mFlippedHorizontal; }
	public void setFlippedHorizontal(boolean pFlippedHorizontal) { mFlippedHorizontal = pFlippedHorizontal; }
	public boolean isFlippedVertical() { return mFlippedVertical; }
	public void setFlippedVertical(boolean pFlippedVertical) { mFlippedVertical = pFlippedVertical; }
	public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination) {
		mBlendFunctionSource = pBlendFunctionSource;
		mBlendFunctionDestination = pBlendFunctionDestination;
	}
}
