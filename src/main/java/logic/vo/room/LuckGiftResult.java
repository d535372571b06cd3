/*
 * Public int holder for a gift id, money, and the fields multi10, multi50, multi500 and multi1000.
 */
package logic.vo.room;

public class LuckGiftResult {
	public int giftid;
	public int money;
	public int multi10;
	public int multi50;
	public int multi500;
	public int multi1000;
}
