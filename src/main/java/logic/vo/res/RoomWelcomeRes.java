/*
 * Welcome-text reply: the SysRes code and message plus one bean property, dataContent.
 */
package logic.vo.res;

/** The room's welcome text. */
public class RoomWelcomeRes extends SysRes {

	private String dataContent;

	public String getDataContent() {
		return dataContent;
	}

	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}
}
