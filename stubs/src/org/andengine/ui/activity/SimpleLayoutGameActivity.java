// Stand-in for AndEngine's SimpleLayoutGameActivity: an Activity that builds the Engine, its layout, resources and first scene.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends Activity {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	protected abstract EngineOptions onCreateEngineOptions();
	protected abstract void onCreateResources() throws IOException;
	protected abstract Scene onCreateScene() throws IOException;
	protected abstract int getLayoutID();
	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		setContentView(getLayoutID());
		mRenderSurfaceView = findViewById(getRenderSurfaceViewID());
		mRenderSurfaceView.setRenderer(mEngine);
		// AndEngine builds resources and the scene only once the render surface is created; this
		// stub does both here in onCreate, and an IOException escapes as a RuntimeException.
		try {
			onCreateResources();
			mEngine.setScene(onCreateScene());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}
	@Override
	protected void onPause() {
		mEngine.stop();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		mEngine.stop();
		super.onDestroy();
	}
	public Engine getEngine() { return mEngine; }
	public RenderSurfaceView getRenderSurfaceView() { return mRenderSurfaceView; }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public FontManager getFontManager() { return mEngine.getFontManager(); }
	public SoundManager getSoundManager() { return mEngine.getSoundManager(); }
	public MusicManager getMusicManager() { return mEngine.getMusicManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
}
