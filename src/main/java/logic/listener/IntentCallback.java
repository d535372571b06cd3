/*
 * Callback that receives an Android Intent through onResult.
 */
package logic.listener;

import android.content.Intent;

public interface IntentCallback
{
	void onResult(final Intent intent);
}
