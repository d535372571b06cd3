package logic.event;

public class RoomVideoEvent extends BaseEvent {

    public String videoUrl;
    public String streamName;

    //PUBLIC EVENTS

    public static String PLAY_LIVE_VIDEO = "PLAY_LIVE_VIDEO";

    public static String STOP_LIVE_VIDEO = "STOP_LIVE_VIDEO";

    public static String EXIT_STOP_LIVE_VIDEO = "EXIT_STOP_LIVE_VIDEO";
    // The same types under the names the dispatch and listen sites use.
    public static String VIDEO_START = PLAY_LIVE_VIDEO;
    public static String PLAY = PLAY_LIVE_VIDEO;
    public static String VIDEO_STOP = STOP_LIVE_VIDEO;
    public static String STOP = STOP_LIVE_VIDEO;
    public static String REMOVE_DISPLAY_EVENT = EXIT_STOP_LIVE_VIDEO;
    public static String CLOSE = EXIT_STOP_LIVE_VIDEO;
    
    /**
     * 
     * @param target
     * @param eventType
     * @param myvideoUrl 视频链接
     * @param videoStreamName 播放视频使用的streamName
     */
    public RoomVideoEvent(Object target, String eventType, String myvideoUrl, String videoStreamName) {
        super(target, eventType);
        this.videoUrl = myvideoUrl;
        this.streamName = videoStreamName;
    }

    /**
     * Adds nothing to the base; videoUrl and streamName stay set after recycling.
     */
    @Override
    public final void recycle() {

        super.recycle();
    }

}
