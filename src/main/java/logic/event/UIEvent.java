/*
 * UI event type names, mostly with no payload. The optional GiftPackVo is set only by the
 * three-argument constructor. Many aliases point at one base constant, so listeners under any
 * alias get the same events. Aliases are plain static fields, read in declaration order when the
 * class initializes, so each one must come after the field it copies.
 */
package logic.event;

import logic.vo.room.GiftPackVo;

public class UIEvent extends BaseEvent {
    /**
     * SHOW_GIFT_VIEW, 显示礼物界面
     */
    public static String SHOW_GIFT_VIEW = "SHOW_GIFT_VIEW";

    /**
     * SHOW_GIFT_CONTI_VIEW, 显示连送礼物界面
     */
    public static String SHOW_GIFT_CONTI_VIEW = "SHOW_GIFT_CONTI_VIEW";

    /**
     * SHOW_PUBLIC_CHAT_VIEW, 显示公聊界面
     */
    public static String SHOW_PUBLIC_CHAT_VIEW = "SHOW_PUBLIC_CHAT_VIEW";

    /**
     * SHOW_PRIVATE_CHAT_VIEW, 显示私聊界面
     */
    public static String SHOW_PRIVATE_CHAT_VIEW = "SHOW_PRIVATE_CHAT_VIEW";

    /**
     * SHOW_ROOM_RANK_VIEW, 显示房间排行榜界面
     */
    public static String SHOW_ROOM_RANK_VIEW = "SHOW_ROOM_RANK_VIEW";

    /**
     * UPDATA_VIDEO_IMAGE, 更新背景图片
     */
    public static String UPDATA_VIDEO_IMAGE = "UPDATA_VIDEO_IMAGE";

    /**
     * SHOW_IME, 显示输入法
     */
    public static String SHOW_IME = "SHOW_IME";
    
    /**
     * HIDE_IME, 隐藏输入法
     */
    public static String HIDE_IME = "HIDE_IME";
    
    /**
     * SHOW_EMOT, 显示表情界面
     */
    public static String SHOW_EMOT = "SHOW_EMOT";
    
    /**
     * HIDE_EMOT, 隐藏表情界面
     */
    public static String HIDE_EMOT = "HIDE_EMOT";
    
    /**
     * SHOW_SIGN, 显示礼物界面连送按钮
     */
    public static String SHOW_SIGN = "SHOW_SIGN";
    
    /**
     * SHOW_SHARE, 显示分享界面
     */
    public static String SHOW_SHARE = "SHOW_SHARE";

    /**
     * 隐藏房间用户引导渐隐效果动画
     */
    public static String HIDE_ROOM_GUIDE = "HIDE_ROOM_GUIDE";

    /**
     * 隐藏房间用户引导01渐隐效果动画
     */
    public static String HIDE_ROOM_GUIDE_01 = "HIDE_ROOM_GUIDE_01";

    /**
     * 显示房间用户引导
     */
    public static String SHOW_ROOM_GUIDE = "SHOW_ROOM_GUIDE";

    /**
     * 显示房间欢迎语
     */
    public static String SHOW_ROOM_WELCOMESTRING = "SHOW_ROOM_WELCOMESTRING";
    
    /**
     * PLAYER_LIST_ITEM_OPEN, 打开用户
     */
    public static String PLAYER_LIST_ITEM_OPEN = "PLAYER_LIST_ITEM_OPEN";
    
    /**
     * VIDEO_CLICK, 切流点击
     */
    public static String VIDEO_CLICK = "VIDEO_CLICK";
    
    /**
     * TAB_CLICK, 接收tab点击消息
     */
    public static String TAB_CLICK = "TAB_CLICK";     
    
    /**
     * CHAT_CLICK, 接收聊天消息点击
     */
    public static String CHAT_CLICK = "CHAT_CLICK";
    /**
     * Set only by the three-argument constructor. No recycle override clears it.
     */
    public GiftPackVo giftPack;
    
    /**
     * GET_GIFT_INFO, 获取礼物信息
     */
    static public String GET_GIFT_INFO = "GET_GIFT_INFO";
    // The same types under the names the dispatch and listen sites use.
    public static String GIFT_OPEN = SHOW_GIFT_VIEW;
    /**
     * SHOW_PUBLIC, SHOW_PUBLIC_CHAT and PUBLIC_CHAT all equal SHOW_PUBLIC_CHAT_VIEW.
     */
    public static String SHOW_PUBLIC = SHOW_PUBLIC_CHAT_VIEW;
    public static String SHOW_PUBLIC_CHAT = SHOW_PUBLIC_CHAT_VIEW;
    /**
     * SHOW_PRIVATE_CHAT and PRIVATE_CHAT both equal SHOW_PRIVATE_CHAT_VIEW.
     */
    public static String SHOW_PRIVATE_CHAT = SHOW_PRIVATE_CHAT_VIEW;
    public static String SHOW_FANS_RANK = SHOW_ROOM_RANK_VIEW;
    public static String SHOW_RANK = SHOW_ROOM_RANK_VIEW;
    /**
     * Both menu names equal PLAYER_LIST_ITEM_OPEN.
     */
    public static String PLAYER_MENU_SHOWN = PLAYER_LIST_ITEM_OPEN;
    public static String SHOW_MENU = PLAYER_LIST_ITEM_OPEN;
    public static String SHARE = SHOW_SHARE;
    public static String ROOM_WELCOME = SHOW_ROOM_WELCOMESTRING;
    public static String SHOW_WELCOME = SHOW_ROOM_WELCOMESTRING;
    /**
     * Both equal GET_GIFT_INFO, which must be declared above them for them to be non-null.
     */
    public static String GIFT_LIST_LOADED = GET_GIFT_INFO;
    public static String REFRESH_GIFT = GET_GIFT_INFO;
    /**
     * Only HIDE_ROOM_GUIDE is aliased; HIDE_ROOM_GUIDE_01 stays a separate type.
     */
    public static String OVERLAY_CLICK = HIDE_ROOM_GUIDE;
    public static String GUIDE_CLOSE = HIDE_ROOM_GUIDE;
    public static String KEYBOARD_SHOW = SHOW_IME;
    public static String KEYBOARD_HIDE = HIDE_IME;
    public static String FACE_PANEL_SHOW = SHOW_EMOT;
    public static String FACE_PANEL_HIDE = HIDE_EMOT;
    /**
     * Matches chat clicks only, not TAB_CLICK or VIDEO_CLICK.
     */
    public static String CLICK = CHAT_CLICK;
    public static String PRIVATE_MESSAGE_ARRIVED = "NEW_PRIVATE_MESSAGE";
    /**
     * Works because PRIVATE_MESSAGE_ARRIVED is declared first. Swapping the two lines would make
     * this null, since the fields are not final.
     */
    public static String NEW_PRIVATE_MESSAGE = PRIVATE_MESSAGE_ARRIVED;
    public static String GIFT_PACK = "SHOW_GIFT_PACK";
    /**
     * Same order rule: GIFT_PACK holds "SHOW_GIFT_PACK" before this copies it.
     */
    public static String SHOW_GIFT_PACK = GIFT_PACK;
    public static String PUBLIC_CHAT = SHOW_PUBLIC_CHAT_VIEW;
    public static String CLOSE_PANELS = "CLOSE_PANELS";
    public static String PRIVATE_CHAT = SHOW_PRIVATE_CHAT_VIEW;
    /**
     * Along with GIFT_OPEN and SHOW_GIFT, this is the gift-view type.
     */
    public static String SELECT_SENDER = SHOW_GIFT_VIEW;
    public static String PLAYER_ACTION = "PLAYER_ACTION";
    public static String HIDE_POPUPS = "HIDE_POPUPS";
    public static String HIDE_CONTROLS = "HIDE_CONTROLS";
    public static String ROOM_RESIZE = "ROOM_RESIZE";
    public static String ROOM_REFRESH = "ROOM_REFRESH";
    public static String NOTICE_PANEL = "NOTICE_PANEL";
    public static String USER_INFO = "USER_INFO";
    /**
     * Distinct from RoomNoticeEvent.GAME, which is GET_GAME_NOTICE.
     */
    public static String GAME = "GAME";
    public static String SEND_MESSAGE = "SEND_MESSAGE";
    public static String SHOW_FLOAT_WINDOW = "SHOW_FLOAT_WINDOW";
    public static String SHOW_GIFT = SHOW_GIFT_VIEW;
    public static String SHOW_CHAT = "SHOW_CHAT";
    public static String CLOSE_ALL = "CLOSE_ALL";
    public static String CLOSE_MENUS = "CLOSE_MENUS";
    /**
     * Same content as PlayerEvent.PLAYER_UPDATE, so one dispatcher list can receive both classes.
     */
    public static String PLAYER_UPDATE = "PLAYER_UPDATE";


    /**
     * giftPack stays null.
     */
    public UIEvent(Object target, String eventType) {
        super(target, eventType);
    }
    
    public UIEvent(Object target, String eventType,GiftPackVo giftPack) {
        super(target, eventType);
        this.giftPack = giftPack;
    }
}
