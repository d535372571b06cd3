package logic.event;

/**
 * 房间用户名选择
 * 
 */
public class RoomNameSelectEvent extends BaseEvent{
    
    /**
     * 显示下拉框
     */
    public static String ROOM_SHOW_SELECTNAMELIST = "ROOM_SHOW_SELECTNAMELIST";
    // The same types under the names the dispatch and listen sites use.
    public static String ROOM_NAME_SELECT = ROOM_SHOW_SELECTNAMELIST;

    public RoomNameSelectEvent(Object target,String eventType)
    {
        super(target,eventType);
    }
    
    /**
     * Adds nothing to the base; being final, it blocks subclasses from overriding it.
     */
    @Override
    public final void recycle() {
        super.recycle();
    }
    
}
