package logic.event;

import logic.vo.room.Player;

public class RoomOperateEvent extends BaseEvent {
    //房间内操作成功返回的结果

    public Player operator;
    public Player target;
    public int operateType;
    public int result;
    
    //PUBLIC EVENTS
    public static String ROOM_OPERATE_SUCCESS = "ROOM_OPERATE_SUCCESS";
    // The same types under the names the dispatch and listen sites use.
    public static String OPERATE = ROOM_OPERATE_SUCCESS;

    /**
     * The first target argument is the event source; target2 is what ends up in the target field.
     */
    public RoomOperateEvent(Object target, String type,Player operator,Player target2, int operate, int code)
    {
        super(target, type);
        this.operator = operator;
        this.target = target2;
        this.operateType = operate;
        this.result = code;
    }

}
