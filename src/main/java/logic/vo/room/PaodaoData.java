/*
 * Holds one gift display entry: two players, the gift's name, unit, count and id, a Bitmap, an x
 * position, a time and a load id that starts at -1.
 */
package logic.vo.room;

import android.graphics.Bitmap;

public class PaodaoData {

	/**
	 * 用户1
	 */
	public Player sendPlayer;

	/**
	 * 用户2
	 */
	public Player toPlayer;

	/**
	 * 礼物名
	 */
	public String giftName;

	/**
	 * 礼物单位
	 */
	public String countUnit="次";
			
			
	/**
	 * 礼物数量
	 */
	public int giftNum;

	/**
	 * 礼物ID
	 */
	public int giftIdx;
	/**
	 * 图片
	 */
	public Bitmap data;

	/**
	 * 当前X坐标
	 */
	public int currentX;

	/**
	 * 时间
	 */
	public int time;
	/**
	 * 加载资源的idx
	 */
	public int loadId=-1;
	/**
	 * 清理数据
	 */
	public void clear() {
		// Only the object references are dropped; strings and numbers keep their values.
		sendPlayer = null;
		toPlayer = null;
		data = null;
	}
}
