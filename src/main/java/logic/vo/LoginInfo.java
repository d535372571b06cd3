/*
 * Carries login credentials and third-party token data, built either from values or from a JSON
 * string. toJsonString and the JSON constructor both use the same five keys: type, name, uid,
 * accesstoken and expires_in. password and loginMode are not written, so a round trip through JSON
 * drops them.
 */
package logic.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {
    public int type; // app_info对应的key。1彩贝，2快乐宝，3微博，4千寻
    public String name;
    public String uid;
    public String accesstoken;
    public String expires_in;
    public String password;
    /**
     * Stays 0 unless the four-argument constructor sets it.
     */
    public int loginMode; //登录类型 0:账号登录,1:快速登录
    
    public LoginInfo(int type) {
        this.type = type;
    }
    
    public LoginInfo(int type, String name, String password) {
        this.type = type;
        this.name = name;
        this.password = password;
    }
    
    public LoginInfo(int type, String name, String password, int loginMode) {
        this.type = type;
        this.name = name;
        this.password = password;
        this.loginMode = loginMode;
    }
    
    /**
     * Missing keys give 0 or empty strings; text that is not valid JSON is only printed and leaves
     * type 0 and the string fields null.
     */
    public LoginInfo(String jsonString) {
        
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            type = jsonObject.optInt("type");
            name = jsonObject.optString("name");
            uid = jsonObject.optString("uid");
            accesstoken = jsonObject.optString("accesstoken");
            expires_in = jsonObject.optString("expires_in");
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
    }
    
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        
        try {
            jsonObject.put("type", type);
            jsonObject.put("name", name);
            jsonObject.put("uid", uid);
            jsonObject.put("accesstoken", accesstoken);
            jsonObject.put("expires_in", expires_in);
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
        
        return jsonObject.toString();
    }
}
