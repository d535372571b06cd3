package logic.event;

import logic.vo.room.PaodaoData;

/**
 * 显示房间内跑道数据
 * 
 */
public class PaodaoEvent extends BaseEvent {

    /**
     * ROOM_SHOW_PAODAO, 显示房间内跑道数据
     */
    public static String ROOM_SHOW_PAODAO = "ROOM_SHOW_PAODAO";
    // The same types under the names the dispatch and listen sites use.
    public static String SHOW_TRACK = ROOM_SHOW_PAODAO;
    public static String TYPE = ROOM_SHOW_PAODAO;
    public PaodaoData paodaoData;

    /**
     * 
     * @param target 事件源
     * @param eventType 事件类型
     * @param data 跑道消息
     */
    public PaodaoEvent(Object target, String eventType, PaodaoData data) {
        super(target, eventType);
        this.paodaoData = data;
    }

    /**
     * Drops the track data reference before the base class clears the source and queues removal.
     */
    @Override
    public final void recycle() {
        paodaoData = null;
        super.recycle();
    }

}
