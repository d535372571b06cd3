package com.brivitor.framework.adapter;

import logic.vo.room.EmojiVo;

/** 表情点击监听器 */
public interface OnEmojiSelectListener 
{
	/** 得到表情
	 * @param emojiVo
	 *            表情
	 */
	public void onEmojiSelected(EmojiVo emojiVo);
}
