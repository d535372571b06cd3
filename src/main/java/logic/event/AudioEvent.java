package logic.event;

/*
 * 音频相关事件
 */
public class AudioEvent extends BaseEvent{
    
    /**
     * GET_AUDIO_DATA, 获取音乐数据
     */
    public static String GET_AUDIO_DATA = "GET_AUDIO_DATA";
    // The same types under the names the dispatch and listen sites use.
    public static String PLAY = GET_AUDIO_DATA;
    /** PCM samples for AudioPlayer.play. */
    public byte[] data;
    
    /**
     * 初始化
     */
    protected AudioEvent(Object target, String eventType, byte[] data)
    {
        // Protected, so only this package or subclasses can create one.
        super(target, eventType);
        this.data = data;
    }
        
}
