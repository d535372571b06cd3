/*
 * Passes input-method calls through to the wrapped connection. After finishComposingText it also
 * flags the owner's keyboard as closing and clears AppDisplay.keyboardShown.
 */
package com.brivitor.framework.view.room;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import logic.util.AppUtils;

final class ChatInputConnection extends InputConnectionWrapper{
	private ChatEditText inputField;
	public ChatInputConnection(ChatEditText ap, InputConnection inputconnection) {
		super(inputconnection, false);
		inputField = ap;
	}
	
	@Override
	public final boolean finishComposingText() {
		
		boolean finish = super.finishComposingText();
		ChatEditText chatEditText = inputField;
		if(AppDisplay.current != null&&AppDisplay.current.activity != null){
			AppUtils.isKeyboardActive(AppDisplay.current.activity, inputField.owner.inputField);//主动监听聊天框是否激活应用
		}

		// keyboardClosing is consumed in ChatInputView.onLayout, which dispatches KEYBOARD_HIDE
		// once the bar drops back near its baseline.
		inputField.owner.keyboardClosing = true;
		AppDisplay.keyboardShown = false;
		return finish;
	}
}
