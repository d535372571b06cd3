/*
 * Click listener for the send button; it calls sendMessage on its owner, the same path a
 * SEND_MESSAGE event takes.
 */
package com.brivitor.framework.view.room;

import android.view.View;

/**发送事件*/
final class SendClickListener implements View.OnClickListener{
	
	private ChatInputView owner;
	
	SendClickListener(ChatInputView owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		
		owner.sendMessage();
	}

}
