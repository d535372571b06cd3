package logic.event;

/*
 * 舞台相关事件
 */
public class StageEvent extends BaseEvent
{
	/**
	 * DESTROY_STAGE, 销毁舞台
	 */
	public static String DESTROY_STAGE = "DESTROY_STAGE";
	// The same types under the names the dispatch and listen sites use.
	public static String CLOSE = DESTROY_STAGE;
	public static String EXIT = DESTROY_STAGE;
	public static String TYPE = DESTROY_STAGE;
	
	/**
	 * 初始化
	 */
	protected StageEvent()
	{
		// Protected, so only this package or subclasses can create one.
		super(null,null);
	}
		
}
