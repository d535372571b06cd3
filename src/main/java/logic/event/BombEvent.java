/*
 * Event with no payload or type constants of its own. Like every BaseEvent, it is queued for
 * dispatch when it is built.
 */
package logic.event;

public class BombEvent extends BaseEvent
{
    
    /**
     * 初始化
     */
    protected BombEvent(Object target, String eventType)
    {
        super(target, eventType);
    }
  
    
}
