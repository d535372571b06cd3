/*
 * Names the preference files and the string values stored in them. Switches are kept as the
 * strings "1" and "2" rather than booleans, and guide-display keys are built on a prefix. It also
 * inherits every constant of DefaultConsts.
 */
package logic.shared;

import com.pelnelor.tina.android.ipc.framework.DefaultConsts;

public final class PrefKeys implements DefaultConsts
{
	/**首选项名称
	 * */
	public static String PREFS_NAME = "setting_prefs";
	
	/**IM配置首选项名称
	 * */
	public static String CONFIG_NAME = "IM_CONFIG";
	
	/**空字串值
	 * */
	public static String EMPTY_VALUE = "";
	
	/**应用ID
	 * */
	public static String APP_ID = "9513";

	/**开关开#1
	 * */
	public static String FLAG_ON = "1";
	
	/**开关关#2
	 * */
	public static String FLAG_OFF = "2";
	
	/**含未接消息个数属性KEY
	 * */
	public static String MSG_COUNT_KEY = "msg_count";
	
	/**主场景引导层显示前缀
	 * */
	public static String HOME_GUIDE_KEY_PREFIX = "SHOW_HOME_GUIDE_KEY_";
	
	/**房间引导层显示前缀
	 * */
	public static String ROOM_GUIDE_KEY_PREFIX = "SHOW_ROOM_GUIDE_KEY_";
}
