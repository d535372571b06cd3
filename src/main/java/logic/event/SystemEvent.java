package logic.event;

public class SystemEvent extends BaseEvent{
    /**
     * 
     * @param target 事件源
     * @param eventType 事件类型
     */
    public SystemEvent(Object target, String eventType)
    {
        // Carries only a source and a type.
        super(target, eventType);
    }
}
