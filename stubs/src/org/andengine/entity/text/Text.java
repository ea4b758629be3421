// Stand-in for AndEngine's Text: a string of at most maxLength characters, sized by plain metrics of its font.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final Font mFont;
	private final int mCharactersMaximum;
	private final TextOptions mTextOptions;
	private CharSequence mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		mTextOptions = pTextOptions;
		setText(pText);
	}
	public Font getFont() { return mFont; }
	public int getCharactersMaximum() { return mCharactersMaximum; }
	public CharSequence getText() { return mText; }
	/**
	 * Keeps the first maxLength characters (line breaks not counted). Each character is the font size wide
	 * (half of it for ASCII); the width is the widest line, the height lines * font size.
	 */
	public void setText(CharSequence pText) {
		int i = 0;
		for (int n = 0; i < pText.length() && n < mCharactersMaximum; i++) {
			if (pText.charAt(i) != '\n') n++;
		}
		mText = pText.subSequence(0, i).toString();
		float size = mFont.getSize(), line = 0, widest = 0;
		int lines = 1;
		for (int k = 0; k < mText.length(); k++) {
			char c = mText.charAt(k);
			if (c == '\n') {
				lines++;
				line = 0;
			} else {
				line += c < 128 ? size / 2 : size;
				widest = Math.max(widest, line);
			}
		}
		mWidth = widest;
		mHeight = lines * size;
	}
}
