// Stand-in for AndEngine's HorizontalAlign: how a Text lines up its lines.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
