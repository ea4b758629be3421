/*
 * Mutable holder of four integer levels, eight part-name slots and three flags.
 */
package isy.nitori.dash.mld;

public class CustomEquipmentClass {
	public int spdLv,
			accLv,
			wggLv,
			jmplv;
	
	public String[] parts;
	public boolean isRakkaHoken,
			isBoostHosei,
			isLightPunch;
	
	public CustomEquipmentClass(){
		parts = new String[8];
		for(int i = 0; i < parts.length; i ++){
			// Slots start as empty strings, not null.
			parts[i] = "";
		}
		spdLv = accLv = wggLv = jmplv = 0;
		isRakkaHoken = isBoostHosei = isLightPunch = false;
	}
}
