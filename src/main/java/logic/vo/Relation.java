/*
 * Builds a user relation from JSON with opt getters, so missing keys give 0 or empty strings; a
 * null object throws inside the try and is only printed.
 */
package logic.vo;

import org.json.JSONObject;

public class Relation {

    public long   userid;
    public String avatarurl;
    public String nickname;
    public String location;
    
    public Relation(JSONObject jsonObject) {
        try {
            userid = jsonObject.optLong("userid");
            avatarurl = jsonObject.optString("avatarurl");
            nickname = jsonObject.optString("nickname");
            location = jsonObject.optString("location");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
