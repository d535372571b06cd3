/*
 * Adds a list of RoomVo items for family rooms to SysRes; the setter keeps the given list.
 */
package logic.vo.res;

import java.util.List;

import logic.vo.RoomVo;

public class FamilyRoomListRes extends SysRes {
	private List<RoomVo> familyRoomList;

	public List<RoomVo> getFamilyRoomList() {
		return familyRoomList;
	}

	public void setFamilyRoomList(List<RoomVo> familyRoomList) {
		this.familyRoomList = familyRoomList;
	}

	
}
