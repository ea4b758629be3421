// Stand-in for the movie-reward ad SDK's listener: told when a video has been watched to the end.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener {
	void onFinishedPlaying();
}
