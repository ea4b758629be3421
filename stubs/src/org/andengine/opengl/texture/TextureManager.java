// Stand-in for AndEngine's TextureManager: nothing is drawn, so it only has to exist.
package org.andengine.opengl.texture;

public class TextureManager {
}
