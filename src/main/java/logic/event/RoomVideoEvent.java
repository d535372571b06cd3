package logic.event;

public class RoomVideoEvent extends BaseEvent {

    public String videoUrl;
    public String streamName;

    //PUBLIC EVENTS

    public static String PLAY_LIVE_VIDEO = "PLAY_LIVE_VIDEO";

    public static String STOP_LIVE_VIDEO = "STOP_LIVE_VIDEO";

    public static String EXIT_STOP_LIVE_VIDEO = "EXIT_STOP_LIVE_VIDEO";
    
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
