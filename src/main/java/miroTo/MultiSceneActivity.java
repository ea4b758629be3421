/*
 * Base activity holding state shared by the scenes: saved player and game data, the camera, the
 * loading scene, and whether base data was loaded. Every scene change goes through the loading
 * scene, and subclasses supply debug setup and ad hooks.
 */
package miroTo;

import android.util.Log;
import android.widget.Toast;

import isy.nitori.dash.mld.GameData;
import isy.nitori.dash.mld.PlayerData;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public abstract class MultiSceneActivity extends SimpleLayoutGameActivity{
	public boolean baseDataLoaded;
	public LoadingScene loadscene;
	public int CAMERA_WIDTH,CAMERA_HEIGHT;
	public BoundCamera camera;
	public GameData gd;
	public PlayerData pd;
	public AdfurikunMovieReward amrd;
	@Override
	protected void onCreateResources() {

	}
	public void GameFinish(){
		//セーブ処理
		pd.onGame = false;
		SPUtil.getInstance(this).save_common(pd.onGame,"onGame");
		Log.d("ae","correctly finish");

		// finish runs on the UI thread, so GameFinish can be called from engine callbacks such as
		// the loading scene's back-key handler.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				finish();
			}
		});
		System.gc();
	}
	public void CallLoadingScene(BaseScene nextscene,boolean isAnimation){
		// Arms the loading scene before showing it, so its timer and sprite state are ready when
		// it appears; loadscene must already be assigned.
		loadscene.setLoadingProcess(nextscene,isAnimation);
		getEngine().setScene(loadscene);
	}
	public void callToast(final String s){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(MultiSceneActivity.this,s,Toast.LENGTH_SHORT).show();
			}
		});
	}
	public abstract void setDebug();
	public abstract void backToInitial();
	public abstract void Ad_call();
	public abstract void Ad_stop();
	public abstract void Wall_call();
	public abstract void intAd_call();
	public abstract void ADmob_call();
	public abstract void ADmob_stop();
}
