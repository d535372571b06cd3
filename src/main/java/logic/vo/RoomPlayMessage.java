/*
 * Serializable room-play message filled by ParserJson. Strict getters stop at the first missing
 * key and leave later fields at their defaults. time is parsed with the pattern yyyy-MM-dd
 * HH:mm:ss.
 */
package logic.vo;

import java.io.Serializable;
import java.util.Date;

import logic.util.AppUtils;

import org.json.JSONObject;

public class RoomPlayMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public RoomPlayMessage() {

	}

	public RoomPlayMessage(JSONObject json) {
		ParserJson(json);
	}

	public void ParserJson(JSONObject json) {
		try {
			idx = json.getLong("idx");
			nickname = json.getString("name");
			pic = json.getString("pic");
			time = AppUtils.parseDate(json.getString("time"), "yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long idx;
	public String nickname;
	public String pic;
	public Date time;
}
