/*
 * Reports an HTTP task result under two distinct types. Every success alias is the same string as
 * HTTP_GET_DATA, and every failure alias is the same string as HTTP_GET_FAILD.
 */
package logic.event;

import logic.net.HttpTask;

public class HttpEvent extends BaseEvent {
	//PUBLIC EVENTS.
	public static String HTTP_GET_DATA = "HTTP_GET_DATA";
	public static String HTTP_GET_FAILD = "HTTP_GET_FAILD";
	// The same types under the names the dispatch and listen sites use.
	public static String SUCCESS = HTTP_GET_DATA;
	public static String COMPLETE = HTTP_GET_DATA;
	public static String HTTP_COMPLETE = HTTP_GET_DATA;
	public static String HTTP_RESPONSE = HTTP_GET_DATA;
	public static String TYPE = HTTP_GET_DATA;
	public static String FAILURE = HTTP_GET_FAILD;
	public static String ERROR = HTTP_GET_FAILD;
	public static String HTTP_ERROR = HTTP_GET_FAILD;
	public HttpTask response;
	public HttpEvent(Object target,String eventType,HttpTask response)
	{
		super(target,eventType);
		this.response = response;
	}
	
	/**
	 * Drops the HttpTask reference, then super.recycle clears the source and defers the event.
	 */
	@Override
	public final void recycle() {
		response = null;
		super.recycle();
	}
}
