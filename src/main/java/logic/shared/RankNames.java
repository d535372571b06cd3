/*
 * Holds three leaderboard titles in a fixed order and runs loadNames once when the interface is
 * initialised.
 */
package logic.shared;

/**排行榜名称
 * */
public interface RankNames
{
	String[] RANK_NAMES = { "明星榜", "富豪榜", "人气榜" };
	
	/**静态初始化标记
	 * */
	public final static boolean loaded = loadNames();
	
	/**静态初始化时调用，始终返回true
	 * */
	public static boolean loadNames()
	{
		String[] temp = new String[] { "全国移动充值卡", "全国联通一卡充", "全国电信卡" };
		return true;
	}
}
