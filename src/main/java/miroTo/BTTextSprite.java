/*
 * Puts a centred text on an image button. Setting the text also centres it again, and the bind
 * colour tints the whole button.
 */
package miroTo;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Button with a Text centred on it; its bind colour is its normal colour.
 */
public class BTTextSprite extends BTsprite {
	private Text text;
	public BTTextSprite(BaseScene bs, ITextureRegion region, Font font){
		super(bs, region);
		// The text holds at most 40 characters.
		text = bs.getTEXT_C(font, 40);
		attachChild(text);
	}
	public void setText(String s){
		text.setText(s);
		// The width changes with the string, so the text is centred again on each change.
		text.setPosition((getWidth() - text.getWidth()) / 2, (getHeight() - text.getHeight()) / 2);
	}
	public String getText(){
		return text.getText().toString();
	}
	public void setBindColor(float r, float g, float b){
		// The tint covers the whole sprite. The darkened look (0.3) shows a choice that cannot be
		// used yet, such as a part tier the player cannot afford.
		setColor(r, g, b);
	}
	public void setBindColor_Dark(){
		setBindColor(0.3f, 0.3f, 0.3f);
	}
}
