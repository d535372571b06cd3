/*
 * An EditText that hands the input method a ChatInputConnection wrapper, so that when composing
 * finishes the owning ChatInputView can mark the keyboard as closing.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

final class ChatEditText extends EditText {

	ChatInputView owner;

	ChatEditText(ChatInputView owner, Context context) {

		super(context);
		this.owner = owner;
	}
	/**
	 * 监听输入事件
	 */
	@Override
	public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {

		return new ChatInputConnection(this, super.onCreateInputConnection(editorInfo));
	}

}
