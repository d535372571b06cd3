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
