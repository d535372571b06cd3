/*
 * Chat message event carrying sender, receiver, text and channel. For the three player-chat types,
 * the constructor runs the text through TextFilter using the sender's identity and never stores
 * null text. For system message types, the text is stored as given. recycle clears all three
 * references.
 */
package logic.event;

import logic.vo.room.Player;
import logic.vo.room.TextFilter;

public class ChatEvent extends BaseEvent {
    public int channel;
    public Player sender = null;
    public Player receiver = null;
    public String message = null;

    //PUBLIC EVENTS
    public static String CHAT_TO_ALL = "CHAT_TO_ALL";//房间内公聊
    public static String CHAT_TO_ONE_PUBLIC = "CHAT_TO_ONE_PUBLIC";//房间内私聊显示
    public static String CHAT_TO_ONE_PRIVATE = "CHAT_TO_ONE_PRIVATE";//房间内私聊不显示        
    public static String SYSTEM_MSG_PUBLIC = "SYSTEM_MSG_PUBLIC";//系统公聊
    public static String SYSTEM_MSG_PRIVATE = "SYSTEM_MSG_PRIVATE";//系统私聊

    public static String SYSTEM_MSG_USERLOGIN = "SYSTEM_MSG_USERLOGIN";
    // The same types under the names the dispatch and listen sites use.
    public static String CHAT_ALL = CHAT_TO_ALL;
    public static String PUBLIC_MESSAGE = CHAT_TO_ALL;
    public static String CHAT_ONE_PUBLIC = CHAT_TO_ONE_PUBLIC;
    public static String WHISPER_CHAT = CHAT_TO_ONE_PRIVATE;
    public static String CHAT = CHAT_TO_ONE_PUBLIC;
    public static String CHAT_ONE_PRIVATE = CHAT_TO_ONE_PRIVATE;
    public static String PRIVATE_CHAT = CHAT_TO_ONE_PRIVATE;
    public static String KISS_OTHER = SYSTEM_MSG_PUBLIC;
    public static String PUBLIC_TEXT = SYSTEM_MSG_PUBLIC;
    public static String KISS_SELF = SYSTEM_MSG_PRIVATE;
    public static String PRIVATE_TEXT = SYSTEM_MSG_PRIVATE;
    public static String USER_WELCOME = SYSTEM_MSG_USERLOGIN;
    public static String JOIN = SYSTEM_MSG_USERLOGIN;

    public ChatEvent(Object target,String eventType,Player sender,Player receiver,String message,int channel)
    {
        super(target,eventType);
        this.sender = sender;
        this.receiver = receiver;
        // The test uses ==, so it matches only the same String object: these constants, their
        // aliases such as CHAT_ALL or WHISPER_CHAT, or an equal interned literal. A type string
        // built at runtime falls to the else branch unfiltered.
        if (eventType == ChatEvent.CHAT_TO_ALL 
                || eventType == ChatEvent.CHAT_TO_ONE_PUBLIC 
                || eventType == ChatEvent.CHAT_TO_ONE_PRIVATE){
            // With a null sender the filter is skipped, so the message stays null and becomes ""
            // below; the caller's text is dropped.
            if (this.sender != null){
                this.message = TextFilter.filter(message, this.sender.identity);
            }
            
            // Also covers TextFilter.filter returning null. Player-chat events therefore always
            // carry a non-null message.
            if (this.message == null){
                this.message = "";
            }
        }else{
            this.message = message;
        }
        this.channel = channel;
    }
    
    @Override
    public final void recycle() {
        sender = null;
        receiver = null;
        message = null;
        super.recycle();
    }
    
}
