// Stand-in for AndEngine's ITiledTextureRegion: a region split into equal tiles (its size is one tile's).
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
	ITextureRegion getTextureRegion(int pTileIndex);
}
