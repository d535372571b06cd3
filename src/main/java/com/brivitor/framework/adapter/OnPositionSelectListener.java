package com.brivitor.framework.adapter;

/** 列表条目索引位置监听器 */
public interface OnPositionSelectListener 
{
	/** 当做选定某个条目
	 * @param position
	 *            int条目索引位置
	 */
	void onItemSelected(int position);
}
