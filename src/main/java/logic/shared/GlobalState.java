/*
 * Holds process-wide mutable state as public static fields that any class may read or replace;
 * nothing here guards concurrent access.
 */
package logic.shared;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import logic.vo.GameVo;

/**全局共享状态
 * */
public final class GlobalState
{
	/**扩展属性
	 * */
	public static HashMap<String, String> extras = new HashMap<String, String>();
	
	public static long lastUpdate;
	
	public static int pendingCount = 0;
	
	/**游戏列表
	 * */
	public static List<GameVo> gameList = null;
	
	public static Set<Integer> idSet = null;
}
