/*
 * A rectangle stored as its x range and its y range, both changeable.
 */
package miroTo;

public class RectForm {
	public float x0, x1, y0, y1;
	public RectForm(float x0, float x1, float y0, float y1){
		this.x0 = x0; this.x1 = x1; this.y0 = y0; this.y1 = y1;
	}
}
