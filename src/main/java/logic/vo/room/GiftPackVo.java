/*
 * Public-field holder for a gift id, a count, a send type, a target idx and a gift type.
 */
package logic.vo.room;

public class GiftPackVo {
	public int giftId;
	public int num;
	public int sendType;
	public int toidx;
	public int giftType;
}
