// Stand-in for AndEngine's TiledTextureRegion: a texture split into cols x rows tiles, numbered row by row.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final TextureRegion[] mTiles;

	public TiledTextureRegion(ITexture pTexture, int pTileColumns, int pTileRows) {
		mTexture = pTexture;
		float w = pTexture.getWidth() / (float) pTileColumns, h = pTexture.getHeight() / (float) pTileRows;
		mTiles = new TextureRegion[pTileColumns * pTileRows];
		for (int i = 0; i < mTiles.length; i++) {
			mTiles[i] = new TextureRegion(pTexture, i % pTileColumns * w, i / pTileColumns * h, w, h);
		}
	}
	@Override public int getTileCount() { return mTiles.length; }
	@Override public ITextureRegion getTextureRegion(int pTileIndex) { return mTiles[pTileIndex]; }
	/**
	 * Always reads tile 0; AndEngine's version keeps a current tile index and reports that tile's
	 * size.
	 */
	@Override public float getWidth() { return mTiles[0].getWidth(); }
	@Override public float getHeight() { return mTiles[0].getHeight(); }
	@Override public ITexture getTexture() { return mTexture; }
}
