// Stand-in for the movie-reward ad SDK: no ad service is reached; it is prepared at once and
// play() reports the video as watched to its listener on the UI thread.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunMovieReward {
	private final Activity activity;
	private AdfurikunMovieRewardListener listener;

	public AdfurikunMovieReward(String appId, Activity activity){
		this.activity = activity;
	}
	public void setAdfurikunMovieRewardListener(AdfurikunMovieRewardListener listener){
		this.listener = listener;
	}
	public boolean isPrepared(){
		return true;
	}
	public void play(){
		activity.runOnUiThread(new Runnable(){
			@Override public void run(){
				if(listener != null) listener.onFinishedPlaying();
			}
		});
	}
}
