/*
 * Full-screen layout with a drawable background. Its click, through OverlayClickListener,
 * dispatches an OVERLAY_CLICK UI event with this overlay as the source.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.widget.RelativeLayout;

import com.brivitor.framework.R;

public final class GiftOverlayView extends RelativeLayout {
    public GiftOverlayView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.drawable.s12);
        setOnClickListener(new OverlayClickListener(this));
    }
}
