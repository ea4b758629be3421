/*
 * A pair of integers. BaseScene reads it as the tile columns and rows.
 */
package miroTo;

public class Intint {
	public int x, y;
	public Intint(int x, int y){
		this.x = x; this.y = y;
	}
}
