/*
 * Plain data holder for one gift's id, name, picture and ranking counts.
 */
package logic.vo.room;

public class RoomerGiftRank {
	public int giftid;
	public String gift_name;
	public String pic_url;
	public int sidx;
	public int sumnum;
	public int ranknum;
}
