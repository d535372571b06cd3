/*
 * Adds a list of GameVo items to SysRes, stored by reference through the setter.
 */
package logic.vo.res;

import java.util.List;

import logic.vo.GameVo;

public class GameListRes extends SysRes {

	private List<GameVo> dataList;

	public List<GameVo> getDataList() {
		return this.dataList;
	}

	public void setDataList(List<GameVo> dataList) {
		this.dataList = dataList;
	}

}
