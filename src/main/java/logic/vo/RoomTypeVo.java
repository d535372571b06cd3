/*
 * Groups a room category's id and name with its list of RoomVo entries; setRoomList keeps the
 * given list itself, so later changes to that list show through getRoomList.
 */
package logic.vo;

import java.util.List;

/***
 * 直播间分类 数据实体
 */
public class RoomTypeVo {

	/** 直播间分类ID */
	private int navId;

	/** 直播间分类 名称 */
	private String navName;

	/*** 直播间分类 对应的 直播间列表数据 */
	private List<RoomVo> roomList;

	public int getNavId() {
		return navId;
	}

	public String getNavName() {
		return navName;
	}

	public List<RoomVo> getRoomList() {
		return roomList;
	}

	public void setNavId(int navId) {
		this.navId = navId;
	}

	public void setNavName(String navName) {
		this.navName = navName;
	}

	public void setRoomList(List<RoomVo> roomList) {
		this.roomList = roomList;
	}

}
