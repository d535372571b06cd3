/*
 * Response adding the remaining cash amount to the fields of SysRes.
 */
package logic.vo.res;

public class BuyGoodsRes extends SysRes {
	

	
	/**剩余金额*/
	private long owncash;

	public long getOwncash() {
		return owncash;
	}

	public void setOwncash(long owncash) {
		this.owncash = owncash;
	}

	
}
