/*
 * Fetches one message for the logged-in user in the background and reports to a Handler: 65539
 * with {idx, msg} on success, or 65540 with the error text on failure. When nobody is logged in,
 * fetchMessage returns null without setting failed, so 65539 is sent with a null result.
 */
package logic.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.brivitor.a9513.client.R;

import logic.error.ServiceException;
import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.User;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageFetchTask extends AsyncTask<String, Integer, String[]> {
	private boolean failed = false;
	private Handler handler;

	public MessageFetchTask(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * args[0] is the idx passed to execute. A null reply, a missing "msg" and an empty one all
	 * become the same data_fetch_failed ServiceException. The failure message is sent from the
	 * background thread, and failed is read later in onPostExecute.
	 */
	private String[] fetchMessage(String... args) {
		boolean isLoggedIn = LoginSession.isLoggedIn();
		if (isLoggedIn) {
			LoginSession.getInstance();
			User user = LoginSession.loadUser();
			try {
				String idx = args[0];
				JSONObject json = DisplayUtil.fetchMessage(user.idx, user.sign, idx);
				if (json == null) {
					throw new ServiceException(R.string.data_fetch_failed);
				}
				try {
					String str = json.getString("msg");
					if (str == null || TextUtils.isEmpty(str)) {
						throw new ServiceException(R.string.data_fetch_failed);
					}
					return new String[] {idx, str};
				} catch (JSONException ex) {
					ex.printStackTrace();
					throw new ServiceException(R.string.data_fetch_failed);
				}
			} catch (ServiceException ex) {
				ex.printStackTrace();
				handler.obtainMessage(65540, ex.getMessage()).sendToTarget();
				failed = true;
			}
		}
		return null;
	}

	@Override
	protected String[] doInBackground(String... params) {
		return fetchMessage(params);
	}

	@Override
	protected void onPostExecute(String[] result) {
		super.onPostExecute(result);
		if (!failed) {
			handler.obtainMessage(65539, result).sendToTarget();
		}
	}
}
