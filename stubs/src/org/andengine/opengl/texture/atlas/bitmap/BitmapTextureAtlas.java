// Stand-in for AndEngine's BitmapTextureAtlas: an empty texture of a given size (fonts use it).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	private final int mWidth, mHeight;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}
	@Override public void load() { }
	@Override public void unload() { }
	@Override public int getWidth() { return mWidth; }
	@Override public int getHeight() { return mHeight; }
}
