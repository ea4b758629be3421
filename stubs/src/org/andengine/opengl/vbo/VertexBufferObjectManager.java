// Stand-in for AndEngine's VertexBufferObjectManager: nothing is drawn, so it only has to exist.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
