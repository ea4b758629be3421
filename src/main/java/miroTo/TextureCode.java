package miroTo;

/**
 * name is the key the scenes look textures up by; code is the path under gfx/ without ".png".
 */
public class TextureCode {
	public String name, code;
	public TextureCode(String name, String code){
		this.name = name; this.code = code;
	}
}
