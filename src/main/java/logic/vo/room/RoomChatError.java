/*
 * Chat error texts looked up by position; entry 0 is empty and entries 1 to 3 hold text.
 */
package logic.vo.room;

public class RoomChatError {

	public final static String[] msg = { "",
			"消息发送失败，对方禁止悄悄话！", "对方不在房间！",
			"您已经被禁言！" };
}
