/*
 * Lists the sound effects as constants that each return a string name through getName, and maps a
 * name back to its constant with getSE.
 */
package miroTo;

import android.util.Log;

public enum SOUNDS {
	//システムボイス
	SPEED { @Override public String getName() { return "speed"; } },
	JET { @Override public String getName() { return "jet"; } },
	BANE { @Override public String getName() { return "bane"; } },
	TEXT { @Override public String getName() { return "text"; } },
	PARTSCREATE { @Override public String getName() { return "partsCreate"; } },
	JUNK { @Override public String getName() { return "junk"; } },

	//ステージボイス
	BREAK_SAWA { @Override public String getName() { return "break_sawa"; } },
	BREAK_YAMA { @Override public String getName() { return "break_yama"; } },
	BREAK_LABO { @Override public String getName() { return "break_labo"; } },
	COPTER { @Override public String getName() { return "copter"; } },
	WATERTANK { @Override public String getName() { return "waterTank"; } },
	KYURI { @Override public String getName() { return "kyuri"; } },
	FALL { @Override public String getName() { return "fall"; } },
	PUNCH { @Override public String getName() { return "punch"; } },
	JUMP { @Override public String getName() { return "jump"; } },

	//汎用
	FAILED_SAWA { @Override public String getName() { return "failed_sawa"; } },
	FAILED_YAMA { @Override public String getName() { return "failed_yama"; } },
	FAILED_LABO { @Override public String getName() { return "failed_labo"; } },
	FAILED { @Override public String getName() { return "failed"; } },
	PERFECT { @Override public String getName() { return "perfect"; } },
	GO { @Override public String getName() { return "go"; } },
	FINISH { @Override public String getName() { return "finish"; } },
	CLEAR { @Override public String getName() { return "clear"; } },
	MEDAL { @Override public String getName() { return "medal"; } },
	BEST { @Override public String getName() { return "best"; } },
	CUR { @Override public String getName() { return "cur"; } },

	//通常よく使う
	CANCEL { @Override public String getName() { return "cancel"; } },
	COMPLETE { @Override public String getName() { return "complete"; } },
	DECIDE { @Override public String getName() { return "decide"; } },
	ERROR { @Override public String getName() { return "error"; } },
	PARTSET { @Override public String getName() { return "partsset"; } },
	START { @Override public String getName() { return "start"; } }
	;



	/**
	 * Names do not always match the constant in case: PARTSCREATE gives "partsCreate" and
	 * WATERTANK gives "waterTank", so name() cannot stand in for this.
	 */
	public abstract String getName();

	 /**
	  * Linear, case-sensitive scan in declaration order: getSE("waterTank") returns WATERTANK, but
	  * getSE("watertank") logs and returns null, so callers must handle null. A null argument
	  * throws NullPointerException because equals is called on it.
	  */
	 public static SOUNDS getSE(String sname){
		 // values() builds a new array on each call, so this loop copies it twice per iteration.
		 for(int i=0;i<SOUNDS.values().length;i++){
			 if(sname.equals(SOUNDS.values()[i].getName())){return SOUNDS.values()[i];}
		 }
		 Log.d("ae:SOUNDS","/////////// not exist sound "+sname+" /////////////");
		 return null;
	 }
}
