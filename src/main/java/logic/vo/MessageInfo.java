/*
 * Serializable pair of lists, room-play messages and other messages, both kept by reference;
 * either may be null, and the no-argument constructor leaves both null.
 */
package logic.vo;

import java.io.Serializable;
import java.util.List;

public class MessageInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<RoomPlayMessage> roomPlayMsgList;
	public List<OtherMessage> otherMsgList;

	public MessageInfo()
	{
		
	}
	public MessageInfo(List<RoomPlayMessage> roomPlayList,List<OtherMessage> otherMsgList)
	{
		this.roomPlayMsgList = roomPlayList;
		this.otherMsgList = otherMsgList;
	}
}
