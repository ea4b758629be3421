/*
 * Holds the player's progress, settings, stage results, equipment status and part stock. Junk
 * parts and owned parts are saved one value at a time on every change. Owned parts are kept by
 * index into GameData's part list, so the activity's GameData must be loaded before any part is
 * looked up by name. Stage results sit in a 3×4 grid of StageClearData, which also gives the
 * progress and all-clear checks.
 */
package isy.nitori.dash.mld;

import android.content.Context;

import miroTo.MultiSceneActivity;
import miroTo.SPUtil;

// The player's progress and settings; values that change in play are saved under SPUtil's keys.
public class PlayerData {
	public int num_area, num_stage, vol_se, vol_bgm, intAD, playtime;
	public int[] actbtsPosX, actbtsPosY;
	public boolean exMusicLoop, onGame, useReward, got_normalEnd, got_trueEnd,
			getAction_punch, getAction_boost, getAction_copter, isOpeningEnd, isData, lastMain;
	public StageClearData[][] scd;
	public NitoriStatusData nsd;
	private Context context;
	private int junkparts;
	private int[] haveParts;

	public PlayerData(Context context){
		this.context = context;
		actbtsPosX = new int[4];
		actbtsPosY = new int[4];
		// Three areas of four stages each. Every cell gets its own key prefix, so each saves apart
		// from the others.
		scd = new StageClearData[3][4];
		for(int i = 0; i < scd.length; i ++){
			for(int k = 0; k < scd[i].length; k ++){
				scd[i][k] = new StageClearData(context, i, k);
			}
		}
		nsd = new NitoriStatusData();
		// Empty until setPartsMaxInit sizes it, so any lookup by part index fails before that
		// call.
		haveParts = new int[0];
	}

	public int getJunkparts(){ return junkparts; }
	public void setJunkparts(int n){
		junkparts = n;
		// Every change is written at once under the key "junkparts".
		SPUtil.getInstance(context).save_common(junkparts, "junkparts");
	}
	public void plusJunkParts(int n){ setJunkparts(junkparts + n); }
	public void minusJunkParts(int n){ setJunkparts(junkparts - n); }

	// haveParts[i] pairs with gd.cpbd.get(i); -1 means never obtained.
	public int[] getHaveParts(){ return haveParts; }
	public void setPartsMaxInit(int n){
		haveParts = new int[n];
		for(int i = 0; i < n; i ++){
			haveParts[i] = -1;
		}
	}
	private int getPartsNumber(String name){
		// The context must be the MultiSceneActivity whose gd is loaded. An unknown name gives -1.
		return ((MultiSceneActivity) context).gd.getCpbdNumber(name);
	}
	public int getHavePartsOnes(String name){
		int i = getPartsNumber(name);
		// Both an unknown name and a part never obtained (-1) count as 0 held.
		return (i < 0 || haveParts[i] < 0) ? 0 : haveParts[i];
	}
	public void plusCustomParts(String name){
		int i = getPartsNumber(name);
		if(i < 0) return;
		// The first part obtained moves the count from -1 to 1, not from -1 to 0.
		setCustomParts(name, (haveParts[i] < 0) ? 1 : haveParts[i] + 1);
	}
	public void setCustomParts(String name, int n){
		int i = getPartsNumber(name);
		if(i < 0) return;
		haveParts[i] = n;
		// Saved under "haveParts_<index>", for example "haveParts_3".
		SPUtil.getInstance(context).save_common(n, "haveParts_" + i);
	}

	/**
	 * Levels run 0 to 3, so level 3 is full volume and 0 is silence.
	 */
	public float getVolume(int level){ return level / 3f; }

	// Areas whose fourth stage is cleared (0..3).
	public int getProgress(){
		int n = 0;
		for(int a = 0; a < scd.length; a ++){
			// Only the fourth stage (index 3) of an area decides whether that area counts.
			if(scd[a][3].getIsCleared()) n ++;
		}
		return n;
	}
	public boolean isAllClear(){
		for(int i = 0; i < scd.length; i ++){
			for(int k = 0; k < scd[i].length; k ++){
				if(!scd[i][k].getIsCleared()) return false;
			}
		}
		return true;
	}
	public boolean isAllCompleteClear(){
		for(int i = 0; i < scd.length; i ++){
			for(int k = 0; k < scd[i].length; k ++){
				// A stage counts only when it is both perfect and has gold.
				if(!scd[i][k].getIsPerfect() || !scd[i][k].getGotGold()) return false;
			}
		}
		return true;
	}
	/**
	 * num_area and num_stage must be inside the 3×4 grid.
	 */
	public StageClearData getNowScd(){ return scd[num_area][num_stage]; }

	public float getWaterUse_accel(){ return 1f; }
	public float getWaterUse_boost(){ return 150f; }
	public float getWaterUse_copter(){ return 3f; }
}
