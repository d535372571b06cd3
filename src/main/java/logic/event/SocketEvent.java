package logic.event;

/*
 * socket相关事件。如链接，断开等
 */
public class SocketEvent extends BaseEvent
{

	/**
	 * SOCKET_EDGEONCONNECT, 检测socket是否连接成功
	 */
	public static String SOCKET_EDGEONCONNECT = "SOCKET_EDGEONCONNECT";
	
	/**
	 * SOCKET_ONCONNECT, socket onConnect事件
	 */
	public static String SOCKET_ONCONNECT = "SOCKET_ONCONNECT";

	/**
	 * SOCKET_RECONNECT, socket 需要重新连接
	 */
	public static String SOCKET_RECONNECT = "SOCKET_RECONNECT";
	
	/**
	 * SOCKET_ONCLOSEBYSERVER, socket onCloseByServer事件
	 */
	public static String SOCKET_ONCLOSEBYSERVER = "SOCKET_ONCLOSEBYSERVER";
	
	/**
	 * SOCKET_ONCLOSEBYERROR, socket onCloseByError事件
	 */
	public static String SOCKET_ONCLOSEBYERROR = "SOCKET_ONCLOSEBYERROR";
	
	/**
	 * SOCKET_ONCLOSEBYCLIENT, socket onCloseByClient事件
	 */
	public static String SOCKET_ONCLOSEBYCLIENT = "SOCKET_ONCLOSEBYCLIENT";
	// The same types under the names the dispatch and listen sites use.
	public static String CONNECTED = SOCKET_ONCONNECT;
	public static String CLOSED = SOCKET_ONCLOSEBYSERVER;
	public static String ERROR = SOCKET_ONCLOSEBYERROR;
	public static String RELEASED = SOCKET_ONCLOSEBYCLIENT;
	public static String RECONNECTING = SOCKET_RECONNECT;
	public static String RELAY_CONNECTED = SOCKET_EDGEONCONNECT;
	public static String CONNECT_CENTER = CONNECTED;
	public static String CONNECT_RELAY = RELAY_CONNECTED;
	public static String SOCKET_CLOSE = "SOCKET_CLOSE";

	/**
	 * 初始化
	 * 
	 * @param target
	 *            事件源
	 * @param eventType
	 *            事件类型
	 */
	public SocketEvent(Object target, String eventType)
	{
		// Type names only; each instance is queued through BaseEvent on construction.
		super(target, eventType);
	}
	
}
