/*
 * Fetches the logged-in user's relation list in the background and reports to a Handler: 65537
 * with a Relation array, or 65538 with an error text. The reply's "msg" field holds further JSON:
 * an array becomes one Relation per element, and an object is an error report. Nobody logged in, a
 * null reply, an empty array or an object with error_code 20101 all end with 65537 and a null
 * result.
 */
package logic.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.brivitor.a9513.client.R;

import logic.error.ServiceException;
import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.Relation;
import logic.vo.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RelationListTask extends AsyncTask<Integer, Integer, Relation[]> {

	private boolean failed = false;
	private Handler handler;

	public RelationListTask(Handler handler) {
		this.handler = handler;
	}

	private Relation[] fetchRelations() {
		if (LoginSession.isLoggedIn()) {
			LoginSession.getInstance();
			User user = LoginSession.loadUser();
			try {
				JSONObject json = DisplayUtil.getRelations(user.idx, user.sign);
				if (json != null) {
					try {
						String str = json.getString("msg");
						if (str == null || TextUtils.isEmpty(str)) {
							throw new ServiceException(R.string.data_fetch_failed);
						}
						str = str.trim();
						// The first character decides the form; anything else is a
						// data_fetch_failed error.
						if (str.indexOf("{") == 0) {
							JSONObject obj = new JSONObject(str);
							// An object whose error_code is not 20101 reports its "error" text;
							// 20101 itself counts as no data.
							if (20101 != obj.getInt("error_code")) {
								throw new ServiceException(obj.getString("error"));
							}
						} else if(str.indexOf("[") == 0){
							JSONArray array = new JSONArray(str);
							if (array.length() > 0) {
								final Relation[] res = new Relation[array.length()];
								for (int i = 0; i < array.length(); i++) {
									Relation relation = new Relation(array.getJSONObject(i));
									res[i] = relation;
								}
								return res;
							}
						} else {
							throw new ServiceException(R.string.data_fetch_failed);
						}
					} catch (JSONException ex) {
						throw new ServiceException(R.string.data_fetch_failed);
					}
				}
			} catch (ServiceException ex) {
				handler.obtainMessage(65538, ex.getMessage()).sendToTarget();
				failed = true;
			}
		}
		return null;
	}

	@Override
	protected final Relation[] doInBackground(Integer... params) {
		return fetchRelations();
	}

	@Override
	protected final void onPostExecute(Relation[] result) {
		super.onPostExecute(result);
		if (!failed) {
			handler.obtainMessage(65537, result).sendToTarget();
		}
	}
}
