/*
 * Keeps the gift-effect switch in a single shared instance, stored as JSON in DataCache under the
 * key vshowappsetting. getInstance reads the stored value again on each call, so a stored value
 * overwrites unsaved changes. Save turns the field into JSON and hands it to DataCache.
 */
package logic.vo;

import android.text.TextUtils;

import logic.util.DataCache;
import logic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSettings {
	private static final AppSettings m_Setting = new AppSettings();
	private static final String SETTING_NAME = "vshowappsetting";
	public boolean IsGiftEffect = true;

	public static AppSettings getInstance() {
		m_Setting.readSetting();
		return m_Setting;
	}

	private AppSettings() {
		readSetting();
	}

	private void readSetting() {
		String content = DataCache.getInstance().get(SETTING_NAME);
		if (!TextUtils.isEmpty(content)) {
			Logger.debug(this.toString(), "readSetting--" + content);
			try {
				JSONObject contentJsonObject = new JSONObject(content);
				// getBoolean throws when the key is missing or not a boolean; the field then keeps
				// its previous value.
				IsGiftEffect = contentJsonObject.getBoolean("IsGiftEffect");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private String toJsonString() {
		JSONObject contentJsonObject = new JSONObject();
		try {
			contentJsonObject.put("IsGiftEffect", IsGiftEffect);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentJsonObject.toString();
	}

	public void Save() {
		String value = toJsonString();
		Logger.info(this.toString(), "saveSetting--" + value);
		DataCache.getInstance().readFileText(SETTING_NAME, value);
	}
}
