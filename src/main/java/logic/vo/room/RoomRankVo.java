/*
 * Plain data holder for one user's row in a room ranking.
 */
package logic.vo.room;

public class RoomRankVo {
	public int UserGrade;
	public int sex;
	public long sendcoin;
	public String screename;
	public String PicUrl;
}
