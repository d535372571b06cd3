/*
 * Slides the chat bar in and out in response to room events instead of switching it at once.
 * exEvent maps tab changes, gift opening and public chat to showAnimated or hideAnimated. Each of
 * those builds a 200 ms AnimationSet whose listener, ShowAnimationListener or
 * HideAnimationListener, ends by calling showInputBar or hideInputBar and writing back the hiding
 * flag and currentAnimation. Only one animation is tracked at a time, and starting a new one
 * cancels the previous.
 */
package com.brivitor.framework.view.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import logic.event.BaseEvent;
import logic.event.RoomTabEvent;
import logic.event.UIEvent;

public final class AnimatedChatInputView extends ChatInputView {

	/**
	 * Set true by HideAnimationListener when the hide slide ends and false by
	 * ShowAnimationListener; while it is true, hideAnimated skips the animation.
	 */
	boolean hiding = false;
	/**
	 * The set most recently attached, kept so the next show or hide can cancel it; the listeners
	 * reset it to null when their animation ends.
	 */
	AnimationSet currentAnimation = null;
	
	public AnimatedChatInputView(Context context, AppDisplay r) {
		
		super(context, r);
		setAnimationCacheEnabled(true);
		
		// Registered on room, the AppDisplay passed in; release removes exactly these four.
		room.addEventListener(RoomTabEvent.TAB_CHANGE, this);
		room.addEventListener(UIEvent.GIFT_OPEN, this);
		room.addEventListener(UIEvent.PUBLIC_CHAT, this);
		room.addEventListener(UIEvent.SHOW_FLOAT_WINDOW, this);
	}
	
	//显示输入框
	private void showAnimated() {
		
		// showInputBar runs first so the view is already visible when the slide plays.
		showInputBar();
		cancelAnimation();		
		// Starts two bar heights below and slides to rest; with inputHeight 80 px the bar moves up
		// from 160 px below to 0.
		Animation translateAnimation = (Animation)new TranslateAnimation(0.0F, 0.0F, inputHeight << 1, 0.0F);
		translateAnimation.setRepeatCount(0);
		translateAnimation.setDuration(200L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(new ShowAnimationListener(this));
		setAnimation(animationSet);
		currentAnimation = animationSet;
	}

	//隐藏输入框
	final void hideAnimated() {
		
		// Once a hide has completed, a second hide only forces GONE (0 is VISIBLE, 8 is GONE) and
		// does not replay the slide.
		if (hiding) {
			
			if (getVisibility() == 0)
				setVisibility(8);
			
		} else {
			
			cancelAnimation();
			// Mirror of the show slide: moves down by twice inputHeight while the alpha animation
			// fades from opaque to transparent over the same 200 ms.
			Animation translateAnimation = (Animation)new TranslateAnimation(0.0F, 0.0F, 0.0F, inputHeight << 1);
			translateAnimation.setRepeatCount(0);
			translateAnimation.setDuration(200L);
			Animation alphaAnimation = (Animation)new AlphaAnimation(1.0F, 0.0F);
			alphaAnimation.setRepeatCount(0);
			alphaAnimation.setDuration(200L);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			animationSet.setAnimationListener(new HideAnimationListener(this));
			setAnimation(animationSet);
			currentAnimation = animationSet;
		}
	
	}

	@SuppressLint("NewApi")
	private void cancelAnimation() {
		
		if (currentAnimation != null)
			currentAnimation.cancel();
	}

	@Override
	public final void release() {
		
		// Unregisters from room before super.release, which nulls the fields the base listeners
		// use.
		room.removeEventListener(RoomTabEvent.TAB_CHANGE, this);
		room.removeEventListener(UIEvent.GIFT_OPEN, this);
		room.removeEventListener(UIEvent.PUBLIC_CHAT, this);
		room.removeEventListener(UIEvent.SHOW_FLOAT_WINDOW, this);
		
		super.release();
	}

	@Override
	public final void exEvent(BaseEvent event) {
		
		// Event types are compared with ==, so a match needs the same String instance as the
		// constant. The 公聊 and 私聊 tabs show the bar, 观众 and 更多 hide it, and any other tab name
		// leaves it as it is.
		if (event.eventType == RoomTabEvent.TAB_CHANGE) {
			
			RoomTabEvent evt = (RoomTabEvent) event;
			
			//Tab公聊
			if (evt.tabName.equals("公聊"))
				showAnimated();
			
			//Tab观众
			if (evt.tabName.equals("观众"))
				hideAnimated();
			
			//Tab更多
			if (evt.tabName.equals("更多"))
				hideAnimated();
			
			//Tab私聊
			if (evt.tabName.equals("私聊")){ 
				showAnimated();
			}
		}
		
		//礼物打开
		if (event.eventType == UIEvent.GIFT_OPEN)
			hideAnimated();
		
		//聊天
		if (event.eventType == UIEvent.PUBLIC_CHAT)
			showAnimated();
		
		String s = event.eventType;
		String s1 = UIEvent.SHOW_FLOAT_WINDOW;	
		
		// GIFT_OPEN, sent by GiftButton, hides the bar, and PUBLIC_CHAT, sent by sendMessage on a
		// public send, shows it; the base class then handles its own types, such as SEND_MESSAGE
		// and FACE_CHOOSE.
		super.exEvent(event);		
	}
}
