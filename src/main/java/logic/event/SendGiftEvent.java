package logic.event;

import logic.vo.room.Player;

/**
 * 显示房间内礼物
 * 
 */
public class SendGiftEvent extends BaseEvent
{
  
    /**
     * SEND_GIFT_SHOW, 显示房间内礼物
     */
    public static String SEND_GIFT_SHOW = "SEND_GIFT_SHOW";
    // The same types under the names the dispatch and listen sites use.
    public static String SEND_GIFT = SEND_GIFT_SHOW;
    public Player sender = null;
    public Player receiver = null;
    public int giftId;
    public int count;
    public int comboCount;
     
    /**
     * 
     * @param target 事件源
     * @param eventType 事件类型
     * @param sender 礼物赠送人
     * @param receiver 礼物接收人
     * @param giftId 礼物id
     * @param count 赠送数量
     * @param comboCount 连送数量
     */
    public SendGiftEvent(Object target, String eventType, Player sender,Player receiver,int giftId,int count,int comboCount)
    {
        super(target,eventType);
        this.sender = sender;
        this.receiver = receiver;
        this.giftId = giftId;
        this.count = count;
        this.comboCount = comboCount;
    }

    /**
     * Clears both players; giftId, count and comboCount keep their values.
     */
    @Override
    public final void recycle() {
        sender = null;
        receiver = null;
        super.recycle();
    }
}
