/*
 * Immutable record of one part's name, genre, level, cost and info text, set once by the
 * constructor and read only through getters.
 */
package isy.nitori.dash.mld;

public class CustomPartsBaseData {
	private String name;
	private int genre;
	private int level;
	private int cost;
	private String info;
	
	/**
	 * Arguments are stored as given, unchecked.
	 */
	public CustomPartsBaseData(String pname, int pgenre, int plevel, int pcost, String pinfo){
		name = pname;
		genre = pgenre;
		level = plevel;
		cost = pcost;
		info = pinfo;
	}
	
	public String getName(){
		return name;
	}
	public int getGenre(){
		return genre;
	}
	public int getLevel(){
		return level;
	}
	public int getCost(){
		return cost;
	}
	public String getInfo(){
		return info;
	}
}
