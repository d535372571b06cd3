/*
 * Player event that carries one Player and offers many type names. The aliases below collapse onto
 * a smaller set of distinct strings, so listeners registered under any alias of a type receive the
 * same events. recycle clears the player before the base class defers the event.
 */
package logic.event;

import logic.vo.room.Player;

public class PlayerEvent extends BaseEvent {
    public Player player = null;

    /**
     * PLAYER_*****任何操作前，获取该用户详细信息
     */
    public static String GET_PLAYER_FROMHTTP = "GET_PLAYER_FROMHTTP";

    /**
     * PLAYER_ADD, 添加用户信息
     */
    public static String PLAYER_ADD = "PLAYER_ADD";

    /**
     * PLAYER_DEL, 删除用户信息
     */
    public static String PLAYER_DEL = "PLAYER_DEL";
    
    /**
     * PLAYER_SELECT_GOHOME, 进入用户域
     */
    public static String PLAYER_SELECT_GOHOME = "PLAYER_SELECT_GOHOME";
    
    /**
     * PLAYER_SELECT_GIFT, 赠送礼物
     */
    public static String PLAYER_SELECT_GIFT = "PLAYER_SELECT_GIFT";
    
    /**
     * PLAYER_SELECT_CHAT, 私聊
     */
    public static String PLAYER_SELECT_CHAT = "PLAYER_SELECT_CHAT";
    
    /**
     * PLAYER_ADD_CHAT, 私聊
     */
    public static String PLAYER_ADD_CHAT = "PLAYER_ADD_CHAT";
    
    /**
     * PLAYER_SELECT_OUT, 踢人
     */
    public static String PLAYER_SELECT_OUT = "PLAYER_SELECT_OUT";
    
    /**
     * PLAYER_SELECT_UNCHAT, 禁言
     */
    public static String PLAYER_SELECT_UNCHAT = "PLAYER_SELECT_UNCHAT";
    
    /**
     * PLAYER_SELECT_RECHAT, 解禁言
     */
    public static String PLAYER_SELECT_RECHAT = "PLAYER_SELECT_RECHAT";
    
    /**
     * PLAYER_ENTER, 用户进入
     */
    public static String PLAYER_ENTER = "PLAYER_ENTER";
    
    /**
     * PLAYER_LEAVE, 用户离开
     */
    public static String PLAYER_LEAVE = "PLAYER_LEAVE";
    // The same types under the names the dispatch and listen sites use.
    public static String ADD = PLAYER_ADD;
    /**
     * ADD and PLAYER_ADDED are PLAYER_ADD; REMOVE and PLAYER_REMOVED are PLAYER_DEL.
     */
    public static String PLAYER_ADDED = PLAYER_ADD;
    public static String REMOVE = PLAYER_DEL;
    public static String PLAYER_REMOVED = PLAYER_DEL;
    /**
     * INFO and PLAYER_INFO_LOADED both mean GET_PLAYER_FROMHTTP.
     */
    public static String INFO = GET_PLAYER_FROMHTTP;
    public static String PLAYER_INFO_LOADED = GET_PLAYER_FROMHTTP;
    public static String ENTER = PLAYER_ENTER;
    public static String LEAVE = PLAYER_LEAVE;
    public static String OUT_PLAYER = PLAYER_SELECT_OUT;
    public static String UNCHAT_PLAYER = PLAYER_SELECT_UNCHAT;
    public static String RECHAT_PLAYER = PLAYER_SELECT_RECHAT;
    /**
     * PLAYER_SELECTED, PLAYER_SELECT and ACTION_2 are all the gift-select type.
     */
    public static String PLAYER_SELECTED = PLAYER_SELECT_GIFT;
    public static String PLAYER_SELECT = PLAYER_SELECT_GIFT;
    /**
     * Numbered actions map to types: 1 chat, 2 gift, 3 kick out, 4 mute, 5 unmute.
     * PLAYER_SELECT_GOHOME and PLAYER_ADD_CHAT have no numbered alias.
     */
    public static String ACTION_1 = PLAYER_SELECT_CHAT;
    public static String ACTION_2 = PLAYER_SELECT_GIFT;
    public static String ACTION_3 = PLAYER_SELECT_OUT;
    public static String ACTION_4 = PLAYER_SELECT_UNCHAT;
    public static String ACTION_5 = PLAYER_SELECT_RECHAT;
    /**
     * A distinct string, equal in content to UIEvent.PLAYER_UPDATE. In one dispatcher, listeners
     * under either constant share one list and receive both event classes.
     */
    public static String PLAYER_UPDATE = "PLAYER_UPDATE";

    /**
     * 
     * @param target 事件源
     * @param eventType 事件类型
     * @param player 玩家
     */
    public PlayerEvent(Object target, String eventType, Player player) {
        super(target, eventType);
        this.player = player;
    }

    /**
     * Clears player, then the base recycle clears the source and defers the event.
     */
    @Override
    public final void recycle() {
        player = null;
        super.recycle();
    }

}
