/*
 * Adds a list of RoomTypeVo items to SysRes; the setter stores the given list without copying.
 */
package logic.vo.res;

import java.util.List;

import logic.vo.RoomTypeVo;

public class HallListRes  extends SysRes{
	private List<RoomTypeVo> dataList;

	public List<RoomTypeVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<RoomTypeVo> dataList) {
		this.dataList = dataList;
	}

}
