// Stand-in for AndEngine's MusicFactory: a Music around a MediaPlayer prepared on the asset.
package org.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicFactory {
	public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
		AssetFileDescriptor afd = pContext.getAssets().openFd(pAssetPath);
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		mp.prepare();
		return new Music(mp);
	}
}
