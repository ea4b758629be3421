// Stand-in for AndEngine's ITexture: a texture's size and whether it is loaded.
package org.andengine.opengl.texture;

public interface ITexture {
	void load();
	void unload();
	int getWidth();
	int getHeight();
}
