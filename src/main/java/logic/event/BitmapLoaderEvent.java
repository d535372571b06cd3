package logic.event;

public class BitmapLoaderEvent extends BaseEvent {

    public String localPath;
    public String url;

    //PUBLIC EVENTS
    public static String GET_BITMAPDATA = "GET_BITMAPDATA";

    
    /**
     * The localpath argument is stored in localPath; recycle does not clear either string.
     */
    public BitmapLoaderEvent(Object target,String eventType,String url,String localpath)
    {
        super(target,eventType);
        this.url = url;
        this.localPath = localpath;
    }
   
}
