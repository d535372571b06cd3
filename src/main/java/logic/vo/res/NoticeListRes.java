/*
 * Adds the bulletinList of NoticeVo items to SysRes; the setter stores the caller's list without
 * copying.
 */
package logic.vo.res;

import java.util.List;

import logic.vo.NoticeVo;

public class NoticeListRes extends SysRes{
	private List<NoticeVo> bulletinList;
	
	public List<NoticeVo> getBulletinList(){
		return bulletinList;
	}
	
	public void setBulletinList(List<NoticeVo> bulletinList){
		this.bulletinList=bulletinList;
	}
}
