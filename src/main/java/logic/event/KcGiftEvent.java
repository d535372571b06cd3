package logic.event;

/**
 * 选中主播礼物
 * 
 */
public class KcGiftEvent extends BaseEvent{

    /**
     * There is no recycle override; giftId and count keep their values.
     */
    public int giftId;
    public int count;

    /**
     * 
     * @param target 事件源
     * @param eventType 事件类型
     * @param giftId 礼物ID
     * @param count 礼物数量
     */
    public KcGiftEvent(Object target, String eventType, int giftId,int count) {
        super(target, eventType);
        this.giftId = giftId;
        this.count = count;
    }

}
