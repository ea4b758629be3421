/*
 * Holds one stage's results: cleared, perfect, three medals and best time. Each setter changes the
 * field and saves it at once under the stage's own key prefix. The constructor only sets defaults
 * and loads nothing, so saved values have to be put back through the setters or by a loader.
 */
package isy.nitori.dash.mld;

import android.content.Context;

import miroTo.SPUtil;

// One stage's results; each setter saves its value under "scd_<area>_<stage>_<name>".
public class StageClearData {
	private Context context;
	private String key;
	private boolean isCleared, isPerfect, gotBronze, gotSilver, gotGold;
	private int besttime;

	public StageClearData(Context context, int area, int stage){
		this.context = context;
		// For area 2, stage 1, the prefix is "scd_2_1_", so the best time is saved under
		// "scd_2_1_besttime".
		key = "scd_" + area + "_" + stage + "_";
		isCleared = isPerfect = gotBronze = gotSilver = gotGold = false;
		// 35999 frames is the largest time shown, 9:59.99, so any real run beats it.
		besttime = 35999;
	}

	private void save(Object value, String name){
		// Each call writes one key at once. No batch is kept.
		SPUtil.getInstance(context).save_common(value, key + name);
	}

	public boolean getIsCleared(){ return isCleared; }
	public boolean getIsPerfect(){ return isPerfect; }
	public boolean getGotBronze(){ return gotBronze; }
	public boolean getGotSilver(){ return gotSilver; }
	public boolean getGotGold(){ return gotGold; }
	public int getBesttime(){ return besttime; }

	public void setIsCleared(boolean b){ isCleared = b; save(b, "isCleared"); }
	public void setIsPerfect(boolean b){ isPerfect = b; save(b, "isPerfect"); }
	public void setGotBronze(boolean b){ gotBronze = b; save(b, "gotBronze"); }
	public void setGotSilver(boolean b){ gotSilver = b; save(b, "gotSilver"); }
	public void setGotGold(boolean b){ gotGold = b; save(b, "gotGold"); }
	public void setBesttime(int t){ besttime = t; save(t, "besttime"); }
}
