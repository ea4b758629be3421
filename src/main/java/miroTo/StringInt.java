/*
 * A string paired with one integer. Both fields are public and changeable.
 */
package miroTo;

public class StringInt {
	public String s;
	public int num;
	public StringInt(String s, int num){
		this.s = s; this.num = num;
	}
}
