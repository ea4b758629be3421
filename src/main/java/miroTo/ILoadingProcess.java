/*
 * Two-step loading hook, each step given the activity: first the loading work, then its finish.
 */
package miroTo;

public interface ILoadingProcess {
	public void loadingProcess(MultiSceneActivity ma);
	public void onLoadFinish(MultiSceneActivity ma);
}
