package com.brivitor.framework.view.room;

import logic.vo.room.PaodaoData;

/***
 * 添加数据的task
 *
 */
final class BarragePostTask implements Runnable {
	
	/**
	 * 父视图對象
	 */
	private BarrageView owner;
	
	/**
	 * 弹幕数据
	 */
	private final PaodaoData barrage;
	
	
	/**
	 * 构造
	 * @param owner 父视图對象
	 * @param barrage 数据
	 */
	BarragePostTask(BarrageView owner, PaodaoData barrage) {
		this.owner = owner;
		this.barrage = barrage;
	}
	
	@Override
	public void run() {
		owner.drawBarrage(barrage);
	}
}
