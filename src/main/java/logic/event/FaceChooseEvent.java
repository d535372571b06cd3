package logic.event;

/**
 * 表情按钮选择
 * 
 */
public class FaceChooseEvent extends BaseEvent{

    /**
     * FACE_SELECT, 选择表情按钮
     */
    public static String FACE_SELECT = "FACE_SELECT";
    // The same types under the names the dispatch and listen sites use.
    public static String FACE_CHOOSE = FACE_SELECT;
    
    public String faceName;
    
    /**
     * recycle is not overridden here, so faceName stays set after recycling.
     */
    public FaceChooseEvent(Object target, String eventType, String faceName)
    {
        super(target, eventType);
        this.faceName = faceName;
    }

}
