/*
 * Plain record of public ranking fields with no behaviour; all values are assigned directly.
 */
package logic.vo;

public class Rank {
	public long cno;
	public String picurl;
	public String pic_url;
	public int num;
	public String nickname;
	public int singerGrade;
	public int starNum;
	public int gift_id;
	public long sidx;
	public int toidx;

}
