// Stand-in for AndEngine's FontManager: nothing is drawn, so it only has to exist.
package org.andengine.opengl.font;

public class FontManager {
}
