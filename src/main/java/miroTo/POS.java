/*
 * A mutable point. BaseScene keeps the touch position in one.
 */
package miroTo;

public class POS {
	public float x, y;
	public POS(float x, float y){
		this.x = x; this.y = y;
	}
}
