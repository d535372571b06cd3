package logic.vo.res;

import java.util.List;

import logic.vo.GoodVo;

/** The goods of one shop module. */
public class GoodListRes extends SysRes {

	private List<GoodVo> goodList;

	public List<GoodVo> getGoodList() {
		return goodList;
	}

	public void setGoodList(List<GoodVo> goodList) {
		this.goodList = goodList;
	}
}
