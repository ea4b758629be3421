// Stand-in for AndEngine's EngineOptions: the camera and settings the Engine is built with.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	private final Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera) {
		mCamera = pCamera;
	}
	public Camera getCamera() { return mCamera; }
	public AudioOptions getAudioOptions() { return mAudioOptions; }
}
