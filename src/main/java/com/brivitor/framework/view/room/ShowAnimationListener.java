/*
 * Finishes AnimatedChatInputView's show slide: at the end it clears hiding so later hides animate
 * again, calls showInputBar once more to reset the face panel and row layout, and drops the
 * animation reference.
 */
package com.brivitor.framework.view.room;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener
{
	private AnimatedChatInputView owner;
    
	ShowAnimationListener(AnimatedChatInputView owner)
    {
    	
        this.owner = owner;
    }

	
    @Override
    public final void onAnimationEnd(Animation animation)
    {
    	
        owner.hiding = false;
        owner.showInputBar();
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
