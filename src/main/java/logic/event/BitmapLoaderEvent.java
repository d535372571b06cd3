package logic.event;

public class BitmapLoaderEvent extends BaseEvent {

    public String localPath;
    public String url;

    //PUBLIC EVENTS
    public static String GET_BITMAPDATA = "GET_BITMAPDATA";
    // The same types under the names the dispatch and listen sites use.
    public static String BITMAP_LOADED = GET_BITMAPDATA;
    public static String TYPE = GET_BITMAPDATA;
    public static String LOADED = GET_BITMAPDATA;
    public static String COMPLETE = GET_BITMAPDATA;

    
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
