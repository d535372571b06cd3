/*
 * Adds a list of NavVo items to SysRes, stored by reference through the setter.
 */
package logic.vo.res;

import java.util.List;

import logic.vo.NavVo;

public class NavListRes extends SysRes {
	private List<NavVo> dataList;
	
	public List<NavVo> getDataList(){
		return dataList;
	}
	
	public void setDataList(List<NavVo> dataList){
		this.dataList=dataList;
	}
}
