// Stand-in for AndEngine's FontFactory: a Font from a font asset (a missing asset throws an unchecked error).
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			in.read();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new Font(pTexture, pSize);
	}
}
