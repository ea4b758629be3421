// Stand-in for AndEngine's SoundFactory: a Sound for an asset that exists (a missing one throws).
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
		pContext.getAssets().openFd(pAssetPath).close();
		return new Sound();
	}
}
