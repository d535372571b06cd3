/*
 * Emoticon button listener that opens or closes the owner's face panel. It closes the soft
 * keyboard first when opening, and dispatches FACE_PANEL_SHOW or FACE_PANEL_HIDE on
 * AppDisplay.current.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.UIEvent;
import logic.util.AppUtils;

final class ToggleClickListener implements View.OnClickListener{
	
	private ChatInputView owner;
	
	ToggleClickListener(ChatInputView owner){
		this.owner = owner;
	}

	@Override
	final public void onClick(View view) {
		
		// panelShown, not the panel's actual visibility, decides the direction, so every other
		// path that hides the panel must clear it too.
		if (owner.panelShown) {
			
			owner.facePanel.setVisibility(View.GONE);
			owner.panelShown = false;			
			AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.FACE_PANEL_HIDE));
			
		} else {
			
			if(owner.keyboardVisible){
				AppUtils.hideKeyboard(AppDisplay.current.activity);
			}
			owner.panelShown = true;
			owner.facePanel.setVisibility(View.VISIBLE);
			AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.FACE_PANEL_SHOW));
		}	
		
	}	
}
