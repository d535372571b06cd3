/*
 * Checked exception carrying an error code and a message text; the code stays -1 unless given, and
 * the text falls back to a fixed network-error string.
 */
package logic.error;

import com.brivitor.a9513.client.IMApp;

public final class ServiceException extends Exception
{
	private int		errorCode		= -1;
	private String	message			= "网络连接异常,请确保网络通畅";

	public ServiceException()
	{
	}

	public ServiceException(int stringResId)
	{
		super(IMApp.getInstance().getString(stringResId));
		this.message = IMApp.getInstance().getString(stringResId);
	}

	public ServiceException(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
		this.message = message;
	}

	public ServiceException(String message)
	{
		super(message);
		this.message = message;
	}

	public final int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Returns the field, so a no-argument instance yields the fallback text while getMessage() is
	 * null.
	 */
	public final String getMessageText()
	{
		return message;
	}
}
