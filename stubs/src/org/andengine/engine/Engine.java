// Stand-in for AndEngine's Engine: holds the scene, camera and managers, and runs the game loop on the main looper.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final float FRAME_SECONDS = 1 / 60f;
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = this::onFrame;
	private Scene mScene;
	private boolean mRunning;
	private long mStartUptime, mFrameNumber;
	private float mSecondsElapsedTotal;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}
	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public MusicManager getMusicManager() { return mMusicManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
	public boolean isRunning() { return mRunning; }
	/** Game time: the sum of the frames run. */
	public float getSecondsElapsedTotal() { return mSecondsElapsedTotal; }

	/** Frame n runs at start + n * 1000 / 60 ms of uptime (n = 1, 2, ...). */
	public void start() {
		if (mRunning) return;
		mRunning = true;
		mStartUptime = SystemClock.uptimeMillis();
		mFrameNumber = 0;
		scheduleNextFrame();
	}
	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}
	private void scheduleNextFrame() {
		mFrameNumber++;
		mHandler.postAtTime(mFrame, mStartUptime + mFrameNumber * 1000 / 60);
	}
	/** Scene, then the camera's HUD, then the camera (chase). The next frame is posted first, so stop() inside a frame ends the loop. */
	private void onFrame() {
		if (!mRunning) return;
		scheduleNextFrame();
		if (mScene == null) return;
		mSecondsElapsedTotal += FRAME_SECONDS;
		mScene.onUpdate(FRAME_SECONDS);
		HUD hud = mCamera.getHUD();
		if (hud != null) hud.onUpdate(FRAME_SECONDS);
		mCamera.onUpdate(FRAME_SECONDS);
	}
	/** Hands a touch to the current scene. */
	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		return mScene != null && mScene.onSceneTouchEvent(pTouchEvent);
	}
}
