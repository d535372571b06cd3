/*
 * Plain holder for a goods entry: id, name, description, an array of price strings and an image
 * URL, with getters and setters. setPrice keeps the given array and getPrice returns that same
 * array, so changes made through either reference are shared.
 */
package logic.vo;

/***
 * 商品类别
 */
public class GoodVo {
	/** 商品id */
	private int comid;

	/** 商品名称 */
	private String name;

	/** 商品描述 */
	private String describe;

	/** 商品购买类型 */
	private String[] price;

	/** 商品图片 */
	private String imgurl;

	public int getComid() {
		return comid;
	}

	public String getDescribe() {
		return describe;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getName() {
		return name;
	}

	public String[] getPrice() {
		return price;
	}

	public void setComid(int comid) {
		this.comid = comid;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String[] price) {
		this.price = price;
	}

}
