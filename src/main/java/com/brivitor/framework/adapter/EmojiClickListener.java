/*
 * Reports a tapped emoji: it keeps one cell's adapter and emoji and, on click, passes that emoji
 * to the adapter's listener.
 */
package com.brivitor.framework.adapter;

import android.view.View;

import logic.vo.room.EmojiVo;

final class EmojiClickListener implements View.OnClickListener 
{
	private EmojiAdapter adapter;
	private final EmojiVo emoji;

	EmojiClickListener(EmojiAdapter paramEmojiAdapter, EmojiVo paramEmojiVo) 
	{
		this.adapter = paramEmojiAdapter;
		this.emoji = paramEmojiVo;
	}

	@Override
	public final void onClick(View arg0)
	{
		// The listener is read from the adapter at click time.
		this.adapter.listener.onEmojiSelected(emoji);
	}

}
