/*
 * Shows a black screen with a centered animated sprite and caption while a worker thread loads
 * saved data and the next scene's resources, then hands the engine to that scene.
 * setLoadingProcess resets state and registers a timer that fires every 0.2 seconds. The first
 * tick with an engine starts the worker, and later ticks poll whether it has ended. The worker and
 * the timer share the fields tbs and shutdown: tbs holds a scene the worker built when none was
 * passed, and shutdown marks a failed load step.
 */
package miroTo;

import android.util.Log;
import android.view.KeyEvent;

import isy.nitori.dash.mld.StageSelectScene;
import isy.nitori.dash.mld.TitleScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class LoadingScene extends BaseScene{
	/**
	 * Set true by the worker when any load step throws; the timer then unregisters itself without
	 * switching scenes, so this screen stays up.
	 */
	private boolean shutdown;
	private AnimatedSprite sp_load;
	private Sprite sp_load_text;
	private boolean doAnimation;
	/**
	 * Only set when setLoadingProcess got a null scene; the timer shows it if non-null and
	 * otherwise falls back to the scene that was passed.
	 */
	BaseScene tbs;
	public LoadingScene(MultiSceneActivity ma) {
		super(ma);
		/**********************************************************************/
		setBackground(new Background(0,0,0));

		sp_load = getAnimatedSprite(LoadTiledTextureRegion("common/sp_nitori_load", 3, 1));
		sp_load.setPosition(400-sp_load.getWidth()/2, 240-sp_load.getHeight()/2);
		attachChild(sp_load);

		sp_load_text = getSprite(LoadTextureRegion("common/sp_load_text"));
		sp_load_text.setPosition(400-sp_load_text.getWidth()/2, 100-sp_load_text.getHeight()/2);
		attachChild(sp_load_text);
	}

	@Override
	public void reset() {
		sp_load.setPosition(400-sp_load.getWidth()/2, 240-sp_load.getHeight()/2);
		sp_load.stopAnimation();
		sp_load.animate(new long[]{150,150,150}, true);
		// Visibility is applied last because reset restarts the animation unconditionally, and the
		// hidden branch has to stop it again.
		if(doAnimation) setAnimationVisibled();
		else setAnimationNotVisibled();
	}
	public void setAnimationNotVisibled(){
		sp_load.stopAnimation();
		sp_load.setVisible(false);
		sp_load_text.setVisible(false);
	}
	public void setAnimationVisibled(){
		sp_load.setVisible(true);
		sp_load_text.setVisible(true);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		if(pKeyEvent.getAction() == KeyEvent.ACTION_DOWN){
			switch(pKeyEvent.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				//ひとまずゲーム終了
				ma.GameFinish();
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene,TouchEvent pSceneTouchEvent) {
		//取りあえず処理なし
		return false;
	}
	@Override
	public void LoadResource(){

	}
	@Override
	public void prepare(){

	}

	@Override
	public void plusLoadContents() {

	}
	@Override
	public void plusEndSceneRelease() {
	}
	public void setLoadingProcess(final BaseScene bs,boolean isAnimation){
		// Clears the previous pass so a stale failure or stale scene cannot carry into this one.
		shutdown=false;
		tbs=null;
		if(gd.callingIntAD){
			// The flag is cleared before the call, so each time it is set the ad is requested
			// once.
			gd.callingIntAD=false;
			ma.intAd_call();
		}
		doAnimation = isAnimation;
		reset();
		this.registerUpdateHandler(new TimerHandler(0.2f, true, new ITimerCallback(){
			// Only its onLoadFinish does anything, and it only logs; setting it to null after the
			// switch makes any later tick return at the null check.
			private ILoadingProcess mLoadingProcess = new ILoadingProcess() {
				@Override
				public void loadingProcess(MultiSceneActivity ma) {
				}

				@Override
				public void onLoadFinish(MultiSceneActivity ma) {
					Log.d("ae","LoadScene:end");
				}
			};

			private Thread mLoadingThread;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(ma.getEngine() == null){
					return;
				}
				if(mLoadingProcess == null){
					return;
				}
				if(mLoadingThread == null){
					mLoadingThread = new Thread(){
						@Override
						public void run(){

							// baseDataLoaded turns true only after every step succeeds, so a
							// failed pass leaves it false and the next pass retries the whole data
							// load.
							if(!ma.baseDataLoaded){
								//データロード
								try {
									gd.LoadData(ma);
									SPUtil.getInstance(ma).load_all(ma.pd);
									gd.setVol(ma.pd);
									ma.baseDataLoaded=true;
									ma.setDebug();
									Log.d("ae","///LoadScene:gd LoadData success");
								} catch (Exception e) {
									e.printStackTrace();
									shutdown = true;
									Log.d("ae","///LoadScene:gd LoadData failed");
								}
							 }
							if (bs == null){
								// With no target given, the loaded onGame value picks the scene:
								// true gives stage select, false gives the title.
								if(pd.onGame){
									tbs = new StageSelectScene(ma);
								}
								else{
									tbs = new TitleScene(ma);
								}
								try {
									tbs.LoadResource();
									Log.d("ae","///LoadScene:success");
								} catch (Exception e) {
									e.printStackTrace();
									Log.d("ae","///LoadScene:failed");
									shutdown = true;
								}
							}
							else{
								try {
								bs.LoadResource();
								Log.d("ae","///LoadScene:success");
								} catch (Exception e) {
									e.printStackTrace();
									Log.d("ae","///LoadScene:failed");
									shutdown = true;
								}
							}
							Log.d("ae","LoadScene:start");
						}

					};
					mLoadingThread.start();
				}else{
					// Success path: the thread has ended and no step failed, so the timer is
					// removed and the chosen scene is prepared before it is set.
					if(!mLoadingThread.isAlive() && !shutdown) {
						//なにか処理を実行する
						mLoadingProcess.onLoadFinish(ma);
						//処理が終了したら次のシーンを設定する
						mLoadingProcess = null;
						//メモリ
						mLoadingThread = null;
						//ロードシーンのタイマーをキャンセル
						unregisterUpdateHandler(pTimerHandler);
						Log.d("ae","///LoadScene:threadStop");


						//シーンの設定
						if (tbs != null){
							tbs.prepare();
							ma.getEngine().setScene(tbs);
						}
						else{
							bs.prepare();
							ma.getEngine().setScene(bs);
						}
					}
					// Also checked while the worker is still running, so a failure in the data
					// step stops polling even before the resource step finishes.
					if(shutdown){
						mLoadingProcess = null;
						mLoadingThread = null;
						unregisterUpdateHandler(pTimerHandler);
						Log.d("ae","///LoadScene:Dead End");
					}
				}
			}

			private ITimerCallback setLoadingProcess(ILoadingProcess loadingProcess) {
				mLoadingProcess = loadingProcess;
				return this;
			}
		}));
	}

}
