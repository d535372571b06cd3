package logic.event;

import logic.vo.room.Player;

/**
 * 显示房间内特效
 * 
 */
public class EffectEvent extends BaseEvent{

    /**
     * SYS_EFFECT_SHOW, 显示房间内特效
     */
    public static String SYS_EFFECT_SHOW = "SYS_EFFECT_SHOW";
    // The same types under the names the dispatch and listen sites use.
    public static String SHOW_EFFECT = SYS_EFFECT_SHOW;
    public int effectId;
    public Player player;
    public String effectPath;
    public int duration;

    /**
     * 
     * @param target 事件源
     * @param eventType 事件类型
     * @param player 玩家
     * @param effectId 特效id
     * @param effectPath 特效路径
     * @param duration 持续时间
     */
    public EffectEvent(Object target, String eventType, Player player, int effectId, String effectPath, int duration) {
        super(target, eventType);
        this.effectId = effectId;
        this.player = player;
        this.effectPath = effectPath;
        this.duration = duration;
    }

    /**
     * Clears the object references only; effectId and duration keep their values.
     */
    @Override
    public final void recycle() {
        player = null;
        effectPath = null;
        super.recycle();
    }

}
