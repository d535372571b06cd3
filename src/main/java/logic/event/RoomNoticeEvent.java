/*
 * Carries either room notice text or game info, chosen by which constructor is used; the other
 * field stays null. Aliases resolve to two strings: room notice and game notice.
 */
package logic.event;

import logic.vo.GameVo;

public class RoomNoticeEvent extends BaseEvent {

    public String notice;
    public GameVo gameInfo;

    //PUBLIC EVENTS
    public static String GET_ROOM_NOTICE = "GET_ROOM_NOTICE";
    public static String GET_GAME_NOTICE = "GET_GAME_NOTICE";
    // The same types under the names the dispatch and listen sites use.
    public static String ROOM_NOTICE = GET_ROOM_NOTICE;
    public static String NOTICE = GET_ROOM_NOTICE;
    public static String GAME_INFO = GET_GAME_NOTICE;
    public static String GAME = GET_GAME_NOTICE;

    public RoomNoticeEvent(Object target,String eventType,String notice)
    {
        super(target,eventType);
        this.notice = notice;
    }

    /**
     * notice stays null here; gameInfo is stored as given.
     */
    public RoomNoticeEvent(Object target, String eventType_end, GameVo gameInfo2) {
        super(target,eventType_end);
        this.gameInfo = gameInfo2;

    }

    /**
     * Clears notice only, so gameInfo keeps its reference after recycle.
     */
    @Override
    public final void recycle() {
        notice = null;
        super.recycle();
    }
}
