package logic.event;

import logic.vo.room.Room;

public class RoomEvent extends BaseEvent {
    public Room room;
    
    //PUBLIC EVENTS
    public static String GET_ROOM_RANK_INFO = "GET_ROOM_RANK_INFO";
    public static String GET_ROOM_BASE_INFO = "GET_ROOM_BASE_INFO";
    
    //房间有礼物之星
    public static String ROOM_HAS_GIFTSTAR = "ROOM_HAS_GIFTSTAR";

    public RoomEvent(Object target,String eventType,Room room)
    {
        super(target,eventType);
        this.room = room;
    }

    /**
     * Both recycle and finalize clear room, so the reference is dropped on either path.
     */
    @Override
    public final void recycle() {
        room = null;
        super.recycle();
    }

    @Override
    protected void finalize() {
        room = null;
    }
    
}
