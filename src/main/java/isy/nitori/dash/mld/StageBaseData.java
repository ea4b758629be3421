/*
 * Holds one stage's fixed values: its name, the parts it gives, its total of kyuri, four time
 * limits and an info text. The values are set in the constructor and never change afterwards.
 */
package isy.nitori.dash.mld;

// Fixed data of one stage, read from data/sbd/sbd_<area>_<stage>.csv; times are in frames.
public class StageBaseData {
	private String name, info;
	/**
	 * In the shipped data the limits fall in this order: clear > bronze > silver > gold. For the
	 * first stage these are 540 and 330 frames for clear and gold.
	 */
	private int getParts, allKyuri, time_clear, time_bronze, time_silver, time_gold;

	public StageBaseData(){
		// Empty placeholder, with all numbers 0 and both texts empty.
		this("", 0, 0, 0, 0, 0, 0, "");
	}
	public StageBaseData(String name, int getParts, int allKyuri, int time_clear, int time_bronze, int time_silver, int time_gold, String info){
		this.name = name;
		this.getParts = getParts;
		this.allKyuri = allKyuri;
		this.time_clear = time_clear;
		this.time_bronze = time_bronze;
		this.time_silver = time_silver;
		this.time_gold = time_gold;
		this.info = info;
	}

	public String getName(){ return name; }
	public String getInfo(){ return info; }
	public int getGetParts(){ return getParts; }
	public int getAllKyuri(){ return allKyuri; }
	public int getTime_clear(){ return time_clear; }
	public int getTime_bronze(){ return time_bronze; }
	public int getTime_silver(){ return time_silver; }
	public int getTime_gold(){ return time_gold; }
}
