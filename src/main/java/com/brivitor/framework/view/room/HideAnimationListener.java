/*
 * Finishes AnimatedChatInputView's hide slide: when the animation ends it records the bar as
 * hidden, hides it for real with hideInputBar and drops the owner's animation reference, so the
 * next cancel has nothing to stop.
 */
package com.brivitor.framework.view.room;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener
{
	private AnimatedChatInputView owner;
    
	HideAnimationListener(AnimatedChatInputView animatedchatinputview)
    {
    	
        owner = animatedchatinputview;
    }
    @Override
    public final void onAnimationEnd(Animation animation)
    {
    	
        owner.hiding = true;
        owner.hideInputBar();
        owner.currentAnimation = null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
