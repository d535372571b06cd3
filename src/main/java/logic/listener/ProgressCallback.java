/*
 * Callback that receives a float percent value through onProgress.
 */
package logic.listener;

public interface ProgressCallback
{
	void onProgress(float percent);
}
