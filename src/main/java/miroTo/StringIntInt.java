/*
 * A string paired with an Intint built from the two integers given.
 */
package miroTo;

public class StringIntInt {
	public String s;
	public Intint num;
	public StringIntInt(String s, int x, int y){
		this.s = s; num = new Intint(x, y);
	}
}
