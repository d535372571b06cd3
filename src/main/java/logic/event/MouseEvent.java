package logic.event;

/**
 * 鼠标事件
 * 
 */
public class MouseEvent extends BaseEvent{
    
    /**
     * 舞台触摸事件
     */
    public static String STAGE_TOUCH = "STAGE_TOUCH";
    // The same types under the names the dispatch and listen sites use.
    public static String EVENT_MOUSE_TOUCH = STAGE_TOUCH;

    /**
     * @param target 事件源
     * @param eventType 事件类型
     */
    public MouseEvent(Object target,String eventType) {
        // Carries only a source and a type.
        super(target,eventType);
    }

}
