package logic.vo;

import org.json.JSONObject;

/** One banner of the hall's ad carousel: its image URL and the URL a tap opens. */
public class AdsVo {

	private String image;

	private String content;

	public AdsVo(JSONObject json) {
		image = json.optString("image");
		content = json.optString("content");
	}

	public String getImage() {
		return image;
	}

	public String getContent() {
		return content;
	}
}
