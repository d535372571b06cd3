/*
 * Reads follower and host counts from a JSON object into int fields.
 */
package logic.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboNum {
	
	public int fansnum;//粉丝数
	public int hostnum;//主持数
	public int weibonum;//微博数
	
	public WeiboNum(JSONObject data) throws JSONException{
		
		 // getString throws JSONException for a missing key, so both keys are required; an empty
		 // value leaves the count at 0.
		 String fansnumStr=data.getString("fansnum");
		 if (!TextUtils.isEmpty(fansnumStr)) {
			fansnum=Integer.parseInt(fansnumStr);
		}
		 
		 String hostnumStr=data.getString("hostnum");
		 if (!TextUtils.isEmpty(hostnumStr)) {
			hostnum=Integer.parseInt(hostnumStr);
		}
		 
		 
	}

}
