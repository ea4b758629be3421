package miroTo;

/**
 * A tiled texture: tiles.x columns by tiles.y rows.
 */
public class DefineAnimatedSpriteBase {
	public TextureCode mytc;
	public Intint tiles;
	public DefineAnimatedSpriteBase(String name, String code, Intint tiles){
		mytc = new TextureCode(name, code);
		this.tiles = tiles;
	}
}
