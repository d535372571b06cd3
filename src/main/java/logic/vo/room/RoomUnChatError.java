/*
 * User-facing reasons a mute request fails; otherMsg repeats the array's last entry.
 */
package logic.vo.room;

public class RoomUnChatError {
	public static final String[] msg = {
		"无权限或该用户已离开房间！",
		"对方是房主，不能禁言！",
		"对方是巡管，不能禁言！",
		"对方是管理员，不能禁言！",
		"对方是vip用户，不能禁言！",
		"对方是榜单用户，不能禁言！",
		"对方已经被禁言！"
	};
	public static final String otherMsg = "对方已经被禁言！";
}
