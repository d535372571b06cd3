package logic.vo.res;

/**
 * The envelope of every API reply: responseCode 1 means success, responseContent is the message
 * shown to the user.
 */
public class SysRes {

	private int responseCode;

	private String responseContent;

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseContent() {
		return responseContent;
	}

	public void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}
}
