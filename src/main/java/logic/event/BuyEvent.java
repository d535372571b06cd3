/*
 * Carries a GoodVo for buy requests. The four alias names all resolve to one of two strings, gold
 * or silver.
 */
package logic.event;

import logic.vo.GoodVo;

public class BuyEvent extends BaseEvent {

    public GoodVo good;

    /**
     * 获取金币购买信息
     */
    public static String GET_GOLD_BUY_INFO = "GET_GOLD_BUY_INFO";

    /**
     * 获取银票购买信息
     */
    public static String GET_SILVER_BUY_INFO = "GET_SILVER_BUY_INFO";
    // The same types under the names the dispatch and listen sites use.
    public static String BUY_GOLD_GUARD = GET_GOLD_BUY_INFO;
    /**
     * SHOW_BUY is the gold type and SHOW_SECOND_BUY is the silver type, so listeners for SHOW_BUY
     * also get BUY_GOLD_GUARD events.
     */
    public static String SHOW_BUY = GET_GOLD_BUY_INFO;
    public static String BUY_SILVER_GUARD = GET_SILVER_BUY_INFO;
    public static String SHOW_SECOND_BUY = GET_SILVER_BUY_INFO;

    public BuyEvent(Object target, String eventType, GoodVo good) {
        super(target, eventType);
        this.good = good;
    }
    
    /**
     * Drops the goods reference before super.recycle clears the source and defers the event.
     */
    @Override
    public final void recycle() {
        good = null;
        super.recycle();
    }
    
    @Override
    public void finalize() {
        good = null;
    }
}
