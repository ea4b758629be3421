/*
 * Reads and writes saved game state in a private SharedPreferences file named "SPRDATA" through
 * one lazily created instance. load_all copies every stored group into a PlayerData, and each key
 * falls back to a fixed default when absent, so a fresh install yields the defaults. Writes go
 * through save_common or save_intadc, and reset wipes the whole file.
 */
package miroTo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import isy.nitori.dash.mld.GameData;
import isy.nitori.dash.mld.PlayerData;

public class SPUtil {
	/**
	 * Static and assigned in the constructor, so only the context passed to the first getInstance
	 * call is used.
	 */
	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;
	int dummy=0;

	private static SPUtil instance;

	/**
	 * Synchronized so two threads cannot both see null and build two instances.
	 */
	public static synchronized SPUtil getInstance(Context context) {

	    if (instance == null) {
	    	instance = new SPUtil(context);
	    }

	    return instance;
	}

	private SPUtil(Context context) {

		settings = context.getSharedPreferences("SPRDATA",  Context.MODE_PRIVATE);
		editor = settings.edit();
	}
	public void save_common(Object value,String t){
		// Chooses the put method by exact boxed class. For example, GameFinish passes the boolean
		// onGame, which is boxed to Boolean, so putBoolean runs. Any other type is only logged,
		// and a null value throws NullPointerException at getClass.
		if(value.getClass() == Integer.class) editor.putInt(t,(Integer)value);
		else if(value.getClass() == Float.class) editor.putFloat(t,(Float)value);
		else if(value.getClass() == Boolean.class) editor.putBoolean(t,(Boolean)value);
		else if(value.getClass() == Long.class) editor.putLong(t,(Long)value);
		else if(value.getClass() == String.class) editor.putString(t,(String)value);
		else Log.d("ae","/////ERROR!!!//////\nCant save this type:"+value.getClass());
		// apply writes to disk asynchronously, unlike the commit used in save_intadc and reset.
		editor.apply();
	}
	public void save_all(PlayerData pd){
		// Only the intAD counter is saved here.
		save_intadc(pd);
	}
	public void load_all(PlayerData pd){
		load_system(pd);
		load_intadc(pd);
		load_base(pd);
		load_game(pd);
		load_equips(pd);
		load_haveparts(pd);
		load_times(pd);
		load_actbtpos(pd);
	}

	public void checkAll(){
		Log.d("ae","sps:"+settings.getAll().size());
		for (String key : settings.getAll().keySet()) {
	       Log.d("ae",key+" => "+settings.getAll().get(key));
		}
	}
	/*----------------------------------------------------------------------------------------------------*/
	//各種読み込み
	/*----------------------------------------------------------------------------------------------------*/
	public void load(){

	}
	/**-----------------------------------------------
	 * ベースに係るもの
	 ------------------------------------------------*/
	public void load_base(PlayerData pd){

		String sti="isOpeningEnd";
		pd.isOpeningEnd= settings.getBoolean(sti, false);
		sti="exMusicLoop"; pd.exMusicLoop= settings.getBoolean(sti, false);
	}
	public void load_game(PlayerData pd){
		String sti;

		//実際のプレイ時間
		sti="playtime"; pd.playtime= settings.getInt(sti, 0);
		//データおちしてないか
		sti="isData"; pd.isData= settings.getBoolean(sti, false);
		//リワードを使ったか
		sti="useReward"; pd.useReward= settings.getBoolean(sti, false);

		//ジャンクパーツ
		sti="junkparts";
		pd.setJunkparts(settings.getInt(sti, 0));



		//エンドを見たか(ON=true)
		sti="got_normalEnd"; pd.got_normalEnd= settings.getBoolean(sti, false);
		sti="got_trueEnd"; pd.got_trueEnd= settings.getBoolean(sti, false);
		//アクションを得たか
		sti="getAction_punch"; pd.getAction_punch= settings.getBoolean(sti,false);
		sti="getAction_boost"; pd.getAction_boost= settings.getBoolean(sti,false);
		sti="getAction_copter"; pd.getAction_copter=settings.getBoolean(sti,false);




	}
	public boolean get_load_useReward(){
		String sti;
		sti="useReward"; return settings.getBoolean(sti, false);
	}
	public void load_times(PlayerData pd){
		//タイムのロード
		for(int i=0;i<3;i++){
			for(int k=0;k<4;k++){
				// Keys follow "scd_<i>_<k>_<field>" over a fixed 3 by 4 grid, so i=2, k=3 reads
				// "scd_2_3_besttime"; pd.scd must be at least that large.
				pd.scd[i][k].setIsCleared(settings.getBoolean("scd_"+i+"_"+k+"_isCleared",false));
				pd.scd[i][k].setIsPerfect(settings.getBoolean("scd_"+i+"_"+k+"_isPerfect",false));
				pd.scd[i][k].setGotBronze(settings.getBoolean("scd_"+i+"_"+k+"_gotBronze",false));
				pd.scd[i][k].setGotSilver(settings.getBoolean("scd_"+i+"_"+k+"_gotSilver",false));
				pd.scd[i][k].setGotGold(settings.getBoolean("scd_"+i+"_"+k+"_gotGold",false));
				// Absent best times default to 35999 rather than 0.
				pd.scd[i][k].setBesttime(settings.getInt("scd_"+i+"_"+k+"_besttime",35999));
			}
		}
	}
	public void load_equips(PlayerData pd){
		String sti="";
		for(int i=0;i<3;i++){
			// The slot count comes from each parts array's length, and unset slots read as empty
			// strings.
			for(int k=0;k<pd.nsd.getCEC(i).parts.length;k++){
				sti="cec_"+i+"_parts_"+k;pd.nsd.getCEC(i).parts[k]= settings.getString(sti, "");
			}
			sti="cec_"+i+"_spdLv"; pd.nsd.getCEC(i).spdLv= settings.getInt(sti, 0);
			sti="cec_"+i+"_accLv"; pd.nsd.getCEC(i).accLv= settings.getInt(sti, 0);
			sti="cec_"+i+"_wggLv"; pd.nsd.getCEC(i).wggLv= settings.getInt(sti, 0);
			sti="cec_"+i+"_jmplv"; pd.nsd.getCEC(i).jmplv= settings.getInt(sti, 0);
			sti="cec_"+i+"_isRakkaHoken"; pd.nsd.getCEC(i).isRakkaHoken= settings.getBoolean(sti,false);
			sti="cec_"+i+"_isBoostHosei"; pd.nsd.getCEC(i).isBoostHosei= settings.getBoolean(sti,false);
			sti="cec_"+i+"_isLightPunch"; pd.nsd.getCEC(i).isLightPunch= settings.getBoolean(sti,false);
		}
		sti="num_custom"; pd.nsd.setNum_custom(settings.getInt(sti, 0));
	}

	private void load_actbtpos(PlayerData pd){
		String sti="";
		for(int i=0;i<pd.actbtsPosX.length;i++){
			// Unsaved buttons default to a row spaced 90 apart: button 2 gets x = 2 * 90 = 180, y
			// = 0.
			sti="actbtsPosX_"+i;pd.actbtsPosX[i]= settings.getInt(sti, i*90);
			sti="actbtsPosY_"+i;pd.actbtsPosY[i]= settings.getInt(sti, 0);
		}



	}
	private void load_haveparts(PlayerData pd){
		String sti="";
		for(int i=0;i<pd.getHaveParts().length;i++){
			// Slots never saved read as -1.
			sti="haveParts_"+i;pd.getHaveParts()[i]=settings.getInt(sti,-1);
		}
	}
	public void load_selEX(GameData gd){

	}
	public void load_system(PlayerData pd){
		String sti;
		// Both volumes default to 3 when unsaved.
		sti="vol_se";pd.vol_se= settings.getInt(sti,3);
		sti="vol_bgm";pd.vol_bgm= settings.getInt(sti,3);
		sti="onGame";pd.onGame= settings.getBoolean(sti, false);
		sti="lastMain";pd.lastMain= settings.getBoolean(sti, false);
	}
	public void save_intadc(PlayerData pd){
		String sti="intAD";
		editor.putInt(sti, pd.intAD);editor.commit();
	}
	public void load_intadc(PlayerData pd){
		String sti="intAD";pd.intAD= settings.getInt(sti, 0);
	}
	public void reset(){
		// Removes every key in the file, so the next load_all returns all defaults.
		editor.clear().commit();
	}
}
