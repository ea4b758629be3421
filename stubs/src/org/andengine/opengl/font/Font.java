// Stand-in for AndEngine's Font: a font size on a texture (glyphs are not rendered).
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font {
	private final ITexture mTexture;
	private final float mSize;

	public Font(ITexture pTexture, float pSize) {
		mTexture = pTexture;
		mSize = pSize;
	}
	public float getSize() { return mSize; }
	public void load() { mTexture.load(); }
	public void unload() { mTexture.unload(); }
	public void prepareLetters(char... pCharacters) {
	}
}
