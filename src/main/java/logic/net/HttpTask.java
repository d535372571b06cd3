package logic.net;

/**
 * One queued GET: the URL, the label that matches the reply to its request, and the body text
 * that HttpRequestQueue fills in.
 */
public class HttpTask
{
	public String	url;
	public String	label;
	public String	response;
}
