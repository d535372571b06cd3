package com.brivitor.framework.view;

/**
 * 过度滚动监听器
 */
public interface OnScrollPastEndListener {
	/**过度滚动事件*/
	void onScrollPastEnd();
}
