// Stand-in for AndEngine's TextOptions: the alignment of a Text.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	private final HorizontalAlign mHorizontalAlign;

	public TextOptions(HorizontalAlign pHorizontalAlign) {
		mHorizontalAlign = pHorizontalAlign;
	}
	public HorizontalAlign getHorizontalAlign() { return mHorizontalAlign; }
}
