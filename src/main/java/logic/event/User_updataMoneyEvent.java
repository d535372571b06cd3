package logic.event;

public class User_updataMoneyEvent extends BaseEvent
{

	public int money = 0;
	
	//PUBLIC EVENTS
	public static String USER_UPDATAMONEY = "USER_UPDATAMONEY";
	
	/**
	 * money is not reset by recycling.
	 */
	public User_updataMoneyEvent( Object target, String eventType, int money )
	{
		super(target,eventType);
		this.money = money;
	}
	
}
