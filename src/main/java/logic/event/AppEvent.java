package logic.event;

/*
 * 手机app相关事件
 */
public class AppEvent extends BaseEvent {

    /**
     * APP进入后台事件
     */
    public static String APP_ENTER_BACKGROUD = "APP_ENTER_BACKGROUD";

    /**
     * APP从后台唤醒事件
     */
    public static String APP_AWAKE_BACKGROUD = "APP_AWAKE_BACKGROUD";
    // The same types under the names the dispatch and listen sites use.
    public static String APP_FOREGROUND = APP_AWAKE_BACKGROUD;
    public static String RESUME = APP_AWAKE_BACKGROUD;
    public static String APP_BACKGROUND = APP_ENTER_BACKGROUD;
    public static String PAUSE = APP_ENTER_BACKGROUD;
    // Phone calls in a room (VideoRoomHandler): ringing stops the video, the call's end plays it again.
    public static String WINDOW_CLOSE = APP_AWAKE_BACKGROUD;
    public static String WINDOW_STOP = APP_ENTER_BACKGROUD;

    /**
     * 
     * @param target 事件源
     * @param eventType 事件类型
     */
    public AppEvent(Object target, String eventType) {
        // Carries only a source and a type; constructing it queues it through BaseEvent.
        super(target, eventType);
    }

}
