/*
 * Copies six string fields from a server JSON object with optString, so missing keys become empty
 * strings; a null object leaves every field null.
 */
package logic.vo;

import org.json.JSONObject;

/***
 * 获取商品 数据
 */
public class BuguVo {

	public String status;

	public String port;

	public String msg;

	public String error;

	public String params;

	public String payid;

	public BuguVo(JSONObject jsonObject) {

		if (jsonObject != null) {

			try {

				status = jsonObject.optString("status");

				port = jsonObject.optString("port");

				msg = jsonObject.optString("msg");

				error = jsonObject.optString("error");

				params = jsonObject.optString("params");

				payid = jsonObject.optString("payid");

			} catch (Exception e) {
			}
		}
	}

}
