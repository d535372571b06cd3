package logic.event;

public class RichText3Event extends BaseEvent {

    //PUBLIC EVENTS
    public static String RICH_TXT_CHANGE = "RICH_TXT_CHANGE";
    // The same types under the names the dispatch and listen sites use.
    public static String UPDATED = RICH_TXT_CHANGE;
    public static String RICH_TEXT_UPDATED = RICH_TXT_CHANGE;

    public RichText3Event(Object target, String eventType) {
        super(target, eventType);
    }
    
    /**
     * Empty override; recycling does only what BaseEvent.recycle does.
     */
    @Override
    protected void finalize() {

    }
    
    @Override
    public final void recycle() {

        super.recycle();
    }
}
