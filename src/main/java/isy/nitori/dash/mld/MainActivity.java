/*
 * Starts the game on an 800×480 landscape screen and builds the shared GameData, PlayerData and
 * loading scene, again after a reset. It passes every key event to the scene on screen and turns
 * on the reward video only when the saved useReward flag is set. A finished video adds junk parts
 * to PlayerData and raises a flag on GameData so the scenes show the new count. Requests from the
 * scenes to show or hide ad views are moved onto the UI thread before any view is touched.
 */
package isy.nitori.dash.mld;

import miroTo.BaseScene;
import miroTo.LoadingScene;
import miroTo.MultiSceneActivity;
import miroTo.SPUtil;

import android.view.KeyEvent;
import android.view.View;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;

/**
 * The start: builds the shared data and the loading scene, hands key events to the scene on
 * screen, and shows the ad placeholder views (the ad services are not part of this build).
 */
public class MainActivity extends MultiSceneActivity {
	/**
	 * Placement name handed to AdfurikunMovieReward when the reward video is built in
	 * onCreateScene.
	 */
	private static final String MOVIE_APP_ID = "movie_reward";

	@Override
	public EngineOptions onCreateEngineOptions() {
		CAMERA_WIDTH = 800;
		CAMERA_HEIGHT = 480;
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument asks for full screen; RatioResolutionPolicy keeps 800:480 on any
		// display by letterboxing instead of stretching.
		EngineOptions eo = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		// AndEngine creates its sound and music managers only when these are requested, so
		// BaseScene's Music would not work without this line.
		eo.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
		return eo;
	}
	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.render_surface;
	}
	@Override
	public Scene onCreateScene() {
		startGame();
		// The flag is read once, at scene creation, so turning the video on takes effect only
		// after a restart.
		if(SPUtil.getInstance(this).get_load_useReward()){
			amrd = new AdfurikunMovieReward(MOVIE_APP_ID, this);
			amrd.setAdfurikunMovieRewardListener(new AdfurikunMovieRewardListener(){
				@Override
				public void onFinishedPlaying() {
					// The reward grows with progress: 300 parts before any area is cleared, then
					// 700, then 1500.
					pd.plusJunkParts(gd.getADSgetJunkParts());
					// Tells the scene on screen that the junk part count changed, so it can redraw
					// the number.
					gd.updateJunkPartsNum = true;
				}
			});
		}
		return loadscene;
	}
	private void startGame(){
		gd = new GameData(this);
		pd = new PlayerData(this);
		// Cleared until loading ends, so onResume does not flag a resume on data that is not
		// loaded yet.
		baseDataLoaded = false;
		loadscene = new LoadingScene(this);
		CallLoadingScene(null, true);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		((BaseScene) getEngine().getScene()).dispatchKeyEvent(e);
		// The scene on screen gets the event first, so it must be a BaseScene. Back is always
		// reported as handled, so Android never closes the activity from it.
		return e.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(e);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes before the base data is loaded are ignored.
		if(baseDataLoaded) gd.isResume = true;
	}

	@Override
	public void setDebug() {
		SPUtil.getInstance(this).checkAll();
	}
	@Override
	public void backToInitial() {
		// Clears every saved value and then rebuilds all the data from the empty store.
		SPUtil.getInstance(this).reset();
		startGame();
	}
	@Override
	public void Ad_call() {
		showView(R.id.ad_banner, true);
	}
	@Override
	public void Ad_stop() {
		showView(R.id.ad_banner, false);
	}
	@Override
	public void ADmob_call() {
		showView(R.id.ad_admob, true);
	}
	@Override
	public void ADmob_stop() {
		showView(R.id.ad_admob, false);
	}
	@Override
	public void Wall_call() {
		showView(R.id.ad_interstitial, true);
	}
	/**
	 * Shows the interstitial once three failures have been counted, then starts the count again.
	 */
	@Override
	public void intAd_call() {
		if(pd.intAD < 3) return;
		pd.intAD = 0;
		// Saves at once so the count restarts from zero even if the app is killed.
		SPUtil.getInstance(this).save_all(pd);
		Wall_call();
	}
	private void showView(final int id, final boolean show){
		// Scenes call these from the engine's update thread, but views may only be changed on the
		// UI thread.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}
	/** The interstitial placeholder closes on a tap (android:onClick in the layout). */
	public void closeAd(View v){
		v.setVisibility(View.GONE);
	}
}
