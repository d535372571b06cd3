/*
 * Serializable message whose fields are filled by ParserJson, which the JSON constructor calls.
 */
package logic.vo;

import java.io.Serializable;
import java.util.Date;

import logic.util.AppUtils;

import org.json.JSONObject;

public class OtherMessage implements Serializable{

	private static final long serialVersionUID = 1L;
    public int id;
    public int actiontype;
    public String msgCon;
    public int msgType;
    public String url;
    public int notLoginDays;
    public long zbIdx;
    public Date sendTime;
    
    public OtherMessage()
    {
        
    }
    public OtherMessage(JSONObject json)
    {
        ParserJson(json);
    }
    public void ParserJson(JSONObject json)
    {
        // Strict getters run in field order, so the first missing or mistyped key stops parsing:
        // earlier fields are set and later ones keep their defaults. A null json also throws
        // inside the try and is only printed. sendtime is parsed with the pattern yyyy-MM-dd
        // HH:mm:ss.
        try {
            id = json.getInt("id");
            actiontype = json.getInt("actiontype");
            msgType = json.getInt("msgtype");
            notLoginDays = json.getInt("notlogindays");
            zbIdx = json.getLong("zbidx");
            url = json.getString("url");
            msgCon = json.getString("msgcon");
            sendTime = AppUtils.parseDate(json.getString("sendtime"), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
