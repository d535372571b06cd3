/*
 * Lucky gift event. It is either type-only, from the two-argument constructor, or carries player,
 * nickname, gift name and count.
 */
package logic.event;

import logic.vo.room.Player;

/**
 * 幸运礼物事件
 * 
 */
public class LuckyGiftEvent extends BaseEvent{
    public Player player;
    public String nickname;
    public String giftName;
    public int count;
    /**
     * 
     * @param target 事件源
     * @param eventType_start 事件类型
     */

    public LuckyGiftEvent(Object target, String eventType_start) {
        // player, nickname and giftName stay null and count stays 0.
        super(target, eventType_start);
    }

    /**
     * Stores all four values as given, with no checks.
     */
    public LuckyGiftEvent(Object target, String eventType, Player player, String nickname, String giftName, int count) {
        super(target, eventType);
        this.player = player;
        this.nickname = nickname;
        this.giftName = giftName;
        this.count = count;
    }

}
