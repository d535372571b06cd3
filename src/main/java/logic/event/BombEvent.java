package logic.event;

public class BombEvent extends BaseEvent
{
    
    /**
     * 初始化
     */
    protected BombEvent()
    {
        // Protected, so only this package or subclasses can create one.
        super(null,null);       
    }
  
    
}
