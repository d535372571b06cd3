/*
 * Plain holder for a room category's id, name and sort index, with getters and setters that store
 * values unchanged.
 */
package logic.vo;

/***
 * 获取直播间导航 数据
 */
public class NavVo {

	/** 直播间分类ID */
	private int navId;

	/** 直播间分类 名称 */
	private String navName;

	/** 直播间分类排序 */
	private int index;

	public int getIndex() {
		return index;
	}

	public int getNavId() {
		return navId;
	}

	public String getNavName() {
		return navName;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setNavId(int navId) {
		this.navId = navId;
	}

	public void setNavName(String navName) {
		this.navName = navName;
	}

}
