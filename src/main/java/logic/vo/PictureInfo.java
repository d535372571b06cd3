/*
 * Serializable picture entry read from JSON with opt getters, so missing keys give 0 or empty
 * strings; msgtype is not read and stays 0 when the entry is built from JSON.
 */
package logic.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class PictureInfo implements Serializable {
	private static final long serialVersionUID = 3360181110666884284L;
	public long id;
	public int msgtype;
	public String large_pic;
	public String middle_pic;
	public String small_pic;
	public String text;
	public PictureInfo(){
		
	}
	public PictureInfo(JSONObject jsonObject){
		id = jsonObject.optLong("id");
		large_pic = jsonObject.optString("large_pic");
		middle_pic = jsonObject.optString("middle_pic");
		small_pic = jsonObject.optString("small_pic");
		text = jsonObject.optString("text");
	}
	
	
}
