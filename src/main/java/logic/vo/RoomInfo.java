/*
 * Describes one live room or advertisement entry as public fields, filled from a server JSON
 * object with short keys or set directly. toString lists every field except idx.
 */
package logic.vo;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * @DesCription 直播房间的信息实体类
 */
public class RoomInfo {

	/** 房间ID */
	public int id;
	
    /** 昵称 */
    public String nickname;
    
	public RoomInfo() {

	}
    
	public RoomInfo(int id) {
        this.id = id;
    }

    /** 图片URL */
	public String imgUrl;

	/** 直播间房间区号 */
	public int areaId;

	/** 在线人数 */
	public int online;

	/** 直播间总人数 ，包括机器人*/
	public int total;

	/** 直播间开播时长，单位，毫秒 */
	public long startTime;

	/** 贡献值要求，等级 开价,*/
	public int level;

	/**
	 * 0,秀;1,聊,2,放映,'3','单机游戏',
	 * 4，秀机，5，聊机，6，放映机，
	 * 7,应用,8,网络游戏,9,热门手游,10,游戏中心
	 */
	public int type;

	/**
	 * The JSON constructor does not read it, so it stays 0 unless something assigns it.
	 */
	public long idx;
	
	/** 是否是爵位礼物，不是直播间服务器下发字段*/
	public boolean isGiftStar=false;
	
	/**
     * 直播间类型
     * Ad_Type =10;活动类型
     * Ad_Type = 2 直播间广告类型
     */
    public int adType;
    
    /**
     * 如果直播间类型是广告
     * 父类别中 2网址
     * 
     * 4专题
     */
    public String adUrl;
    
    /**广告位置，
     * 0-直播间
     * 1-房间单机游戏
     * 2-房间应用
     * 3-房间网络游戏
     * 4-房间应用抓娃娃
     * 5-首页活动
     * 6-首页推荐搜索
     * 7-首页直播间广告
     * */
    public int position;

   
    
	public RoomInfo(JSONObject jsonObject) {

		try {

			if (jsonObject != null) {
				// opt getters never throw on missing keys: an absent int becomes 0 and an absent
				// string becomes empty, and a null object leaves every field at its default.
				id = jsonObject.optInt("i");
				nickname = jsonObject.optString("e");
				// Falls back to key "p" when "im" is missing or empty, e.g. {"p":"x.png"} gives
				// imgUrl "x.png".
				imgUrl = TextUtils.isEmpty(jsonObject.optString("im")) ? jsonObject.optString("p") : jsonObject.optString("im");
				areaId = jsonObject.optInt("y");
				online = jsonObject.optInt("n");
				total = jsonObject.optInt("m");
				startTime = jsonObject.optLong("t");
				level = jsonObject.optInt("s");
				//源类型
				type = jsonObject.optInt("r");
				//广告类型
				adType = jsonObject.optInt("at");
				//广告url
				adUrl = jsonObject.optString("l");
				//广告位置
				position = jsonObject.optInt("po");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public String toString() {
        return "RoomInfo [id=" + id + ", nickname=" + nickname + ", imgUrl="
                + imgUrl + ", areaId=" + areaId + ", online=" + online
                + ", total=" + total + ", startTime=" + startTime + ", level="
                + level + ", type=" + type + ", isGiftStar=" + isGiftStar
                + ", adType=" + adType + ", adUrl=" + adUrl +", position="+ position+"]";
    }

}
