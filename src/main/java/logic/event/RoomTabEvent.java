package logic.event;

public class RoomTabEvent extends BaseEvent {

    public String tabName;

    //PUBLIC EVENTS
    public static String ROOM_TAB_CHANGE = "ROOM_TAB_CHANGE";
    // The same types under the names the dispatch and listen sites use.
    public static String TAB_SELECTED = ROOM_TAB_CHANGE;
    public static String TAB_CHANGE = ROOM_TAB_CHANGE;

    public RoomTabEvent(Object target,String eventType,String tabName)
    {
        super(target,eventType);
        this.tabName = tabName;
    }

    /**
     * Drops tabName before the base class clears the source and queues removal.
     */
    @Override
    public final void recycle() {
        tabName = null;
        super.recycle();
    }
}
