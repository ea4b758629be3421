// Stand-in for AndEngine's AssetBitmapTexture: a PNG asset whose size is read from its header (a missing one throws).
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;

public class AssetBitmapTexture implements ITexture {
	private final String mAssetPath;
	private final int mWidth, mHeight;

	public AssetBitmapTexture(TextureManager pTextureManager, AssetManager pAssetManager, String pAssetPath) throws IOException {
		mAssetPath = pAssetPath;
		try (DataInputStream in = new DataInputStream(pAssetManager.open(pAssetPath))) {
			// 8-byte signature, IHDR length and type, then width and height (big-endian)
			in.readFully(new byte[16]);
			mWidth = in.readInt();
			mHeight = in.readInt();
		}
	}
	@Override public void load() { }
	@Override public void unload() { }
	@Override public int getWidth() { return mWidth; }
	@Override public int getHeight() { return mHeight; }
	/** The asset path. */
	@Override public String toString() { return mAssetPath; }
}
