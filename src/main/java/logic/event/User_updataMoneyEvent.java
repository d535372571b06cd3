package logic.event;

public class User_updataMoneyEvent extends BaseEvent
{

	public int money = 0;
	
	//PUBLIC EVENTS
	public static String USER_UPDATAMONEY = "USER_UPDATAMONEY";
	// The same types under the names the dispatch and listen sites use.
	public static String UPDATE_MONEY = USER_UPDATAMONEY;
	public static String UPDATA_MONEY = USER_UPDATAMONEY;
	
	/**
	 * money is not reset by recycling.
	 */
	public User_updataMoneyEvent( Object target, String eventType, int money )
	{
		super(target,eventType);
		this.money = money;
	}
	
}
