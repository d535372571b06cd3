/*
 * Adds a list of ActivityVo items to SysRes; the setter keeps the caller's list itself.
 */
package logic.vo.res;

import java.util.List;

import logic.vo.ActivityVo;

public class ActivityListRes extends SysRes {

	private List<ActivityVo> dataList;

	public List<ActivityVo> getDataList() {
		return dataList;
	}

	public void setDataList(List<ActivityVo> dataList) {
		this.dataList = dataList;
	}

}
