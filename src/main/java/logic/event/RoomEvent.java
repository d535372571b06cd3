/*
 * Room event carrying a Room. recycle and finalize both null the room; only recycle also defers
 * the event.
 */
package logic.event;

import logic.vo.room.Room;

public class RoomEvent extends BaseEvent {
    public Room room;
    
    //PUBLIC EVENTS
    public static String GET_ROOM_RANK_INFO = "GET_ROOM_RANK_INFO";
    public static String GET_ROOM_BASE_INFO = "GET_ROOM_BASE_INFO";
    
    //房间有礼物之星
    public static String ROOM_HAS_GIFTSTAR = "ROOM_HAS_GIFTSTAR";
    // The same types under the names the dispatch and listen sites use.
    public static String ROOM_INFO = GET_ROOM_BASE_INFO;
    /**
     * ROOM_READY, UPDATE and ROOM_UPDATED are distinct strings. ROOM_CHANGED and ROOM_INFO both
     * equal GET_ROOM_BASE_INFO. GET_ROOM_RANK_INFO and ROOM_HAS_GIFTSTAR have no alias.
     */
    public static String ROOM_READY = "ROOM_READY";
    public static String READY = ROOM_READY;
    public static String UPDATE = "UPDATE";
    public static String ROOM_UPDATED = "ROOM_UPDATED";
    public static String ROOM_CHANGED = GET_ROOM_BASE_INFO;

    public RoomEvent(Object target,String eventType,Room room)
    {
        super(target,eventType);
        this.room = room;
    }

    @Override
    public final void recycle() {
        room = null;
        super.recycle();
    }

    /**
     * Clears room only. It does not defer the event or touch the source.
     */
    @Override
    protected void finalize() {
        room = null;
    }
    
}
