/*
 * Touch on rich chat text, carrying a position and a TextSpan, under two distinct types: name
 * touch and link touch.
 */
package logic.event;

import com.brivitor.framework.richtext.TextSpan;

public class RichTextTouchEvent extends BaseEvent {

    //PUBLIC EVENTS
    public static String TOUCH_CHAT_NAME = "TOUCH_CHAT_NAME";
    public static String TOUCH_CHAT_LINK = "TOUCH_CHAT_LINK";
    // The same types under the names the dispatch and listen sites use.
    public static String TYPE_CLICK = TOUCH_CHAT_NAME;
    public static String PLAYER_CLICK = TOUCH_CHAT_NAME;
    public static String TARGET_CLICK = TOUCH_CHAT_LINK;
    public static String LINK_CLICK = TOUCH_CHAT_LINK;
    
    public int position;
    public TextSpan span;

    public RichTextTouchEvent(Object target, String eventType, int position, TextSpan span) {
        super(target, eventType);
        this.position = position;
        this.span = span;
    }

    /**
     * Drops only the span; position keeps its value after recycle.
     */
    @Override
    public final void recycle() {
        span = null;
        super.recycle();
    }
}
