/*
 * Plain holder for a notice: id, title, image URL, add time, description text and a link, all
 * strings, with getters and setters. The setters for the capitalized fields assign them without
 * this., which works because the parameter names differ in case.
 */
package logic.vo;

/***
 * 公告实体
 */
public class NoticeVo {

	/*** 公告ID，一般不显示 */
	private String Id;

	/*** 标题 */
	private String Title;

	/*** 图片地址 */
	private String imageUrl;

	/*** 添加时间，一般不显示 */
	private String Addtime;

	/*** 详细描述，文字 */
	private String Description;

	/*** 详细描述，超链接 */
	private String link;

	public String getAddtime() {
		return Addtime;
	}

	public String getDescription() {
		return Description;
	}

	public String getId() {
		return Id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return Title;
	}

	public void setAddtime(String addtime) {
		Addtime = addtime;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
