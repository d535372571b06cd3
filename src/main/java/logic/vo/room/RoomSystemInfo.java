/*
 * Plain data holder for the fields of one room system message.
 */
package logic.vo.room;

public class RoomSystemInfo {
	public String title;
	public String type;
	public String color;
	public String url;
	public String content;
	public String inserttime;
	public int ratetime;
	public int area;
}
