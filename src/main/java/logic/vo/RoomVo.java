/*
 * Plain holder for one room's number, title, image URL, popularity, required level and current
 * host id, with getters and setters and no validation. The room number, popularity and host id are
 * long and the level is int; unset fields read as 0 or null.
 */
package logic.vo;

/***
 * 实体 直播间的 单独具体数据
 */
public class RoomVo {

    /**  房间号 */
    private long   roomid;

    /** 直播间标题 */
    private String roomname;

    /** 直播间图片 */
    private String imageurl;

    /** 当前人气 */
    private long   onlinenum;

    /** 直播间要求等级 */
    private int    level;

    /** 当前主播id */
    private long   idx;

    public long getIdx() {
        return idx;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getLevel() {
        return level;
    }

    public long getOnlinenum() {
        return onlinenum;
    }

    public long getRoomid() {
        return roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setIdx(long idx) {
        this.idx = idx;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOnlinenum(long onlinenum) {
        this.onlinenum = onlinenum;
    }

    public void setRoomid(long roomid) {
        this.roomid = roomid;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

}
