/*
 * Turns one of three equipment sets into play values. The values are computed once from levels and
 * flags, and the getters return them. setNum_custom picks the set, and only setStatus() recomputes
 * the values, so after a change of set or a change inside the chosen set, setStatus() must run
 * before the getters show it.
 */
package isy.nitori.dash.mld;

// The three equipment sets and the play status computed from the chosen one.
public class NitoriStatusData {
	private CustomEquipmentClass[] cec;
	private int num_custom;
	private float spd_max, accel, jumppower;
	private int water_max;
	private boolean isPunch, isHoken, isBoost;

	public NitoriStatusData(){
		cec = new CustomEquipmentClass[3];
		for(int i = 0; i < cec.length; i ++){
			cec[i] = new CustomEquipmentClass();
		}
		num_custom = 0;
		// Status starts from a fresh equipment object, not from any of the three sets.
		setStatus(new CustomEquipmentClass());
	}

	public CustomEquipmentClass getCEC(int i){ return cec[i]; }
	public int getNum_custom(){ return num_custom; }
	public void setNum_custom(int n){ num_custom = n; }

	public void setStatus(){
		// num_custom must be 0, 1 or 2, or the array lookup throws.
		setStatus(cec[num_custom]);
	}
	// Jump power stays under the gravity of 0.5 per tick.
	private void setStatus(CustomEquipmentClass c){
		// Each level adds a fixed step. For example spdLv 4 gives 8 + 2 = 10, and wggLv 2 gives a
		// water gauge of 800.
		spd_max = 8f + 0.5f * c.spdLv;
		accel = 0.05f + 0.01f * c.accLv;
		water_max = 600 + 100 * c.wggLv;
		// The cap takes over from level 8 up: 0.30 + 0.16 = 0.46 becomes 0.45.
		jumppower = Math.min(0.30f + 0.02f * c.jmplv, 0.45f);
		isPunch = c.isLightPunch;
		isHoken = c.isRakkaHoken;
		isBoost = c.isBoostHosei;
	}

	public float getSpd_max(){ return spd_max; }
	public float getAccel(){ return accel; }
	public int getWater_max(){ return water_max; }
	public float getJumppower(){ return jumppower; }
	public boolean getIsPunch(){ return isPunch; }
	public boolean getIsHoken(){ return isHoken; }
	public boolean getIsBoost(){ return isBoost; }
}
