/*
 * Adds a list of RoomVo items to SysRes, stored by reference through the setter.
 */
package logic.vo.res;

import java.util.List;

import logic.vo.RoomVo;

public class RoomListRes extends SysRes {

	private List<RoomVo> dataList;

	public List<RoomVo> getDataList() {
		return this.dataList;
	}

	public void setDataList(List<RoomVo> dataList) {
		this.dataList = dataList;
	}

}
