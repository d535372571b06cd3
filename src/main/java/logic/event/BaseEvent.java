/*
 * Every constructed event queues itself in the shared pendingEvents list and starts the one
 * DispatchThread on first use. That thread hands each queued event to EventPump as a listener.
 * recycle and release put the event on deferredEvents, and the thread later removes it from
 * EventPump.
 */
package logic.event;

import java.util.EventObject;
import java.util.Vector;
import logic.callback.Callback;

public class BaseEvent extends EventObject implements Callback
{
	private static Thread dispatchThread;
	static Vector<Callback> pendingEvents = new Vector<Callback>();
	static Vector<Callback> deferredEvents = new Vector<Callback>();
	
	public static String CHANGE = "CHANGE";
	
	public String eventType;
	/**
	 * Counts calls to call(). On the sixth call (6 > 5) recycle runs, so each further call defers
	 * the same event again.
	 */
	private int dispatchCount = 0;
	public BaseEvent( Object target, String eventType  ) 
	{
		super(target);
		this.eventType = eventType;
		
		if( dispatchThread == null )
		{
			startDispatchThread();
		}
		
		BaseEvent.pendingEvents.add( this );
	}
	
	private static void deferEvent( Callback event )
	{
		if( dispatchThread == null )
		{
			startDispatchThread();
		}

		deferredEvents.add( event );
	}
	
	private static synchronized void startDispatchThread()
	{
		if( dispatchThread == null )
		{
			dispatchThread = new DispatchThread();
			dispatchThread.start();
		}
	}
	
	/* 
	 * Event可能被多个dispatch回调，调用超过5次后调用recycle方法
	 */
	@Override
	public final void call()
	{
	    dispatchCount ++;
	    
	    if (dispatchCount > 5){
	        recycle();
	    }
	}
	
	public void recycle() {
		// Clears the EventObject source, so getSource on a recycled event returns null.
		source = null;
		deferEvent( this );
    }
	
    public final String getShortName()
    {
        String longName = getClass().getName();
        // For "logic.event.ChatEvent" this returns "ChatEvent". For a class with no package,
        // lastIndexOf gives -1 and the whole name is returned.
        return longName.substring( longName.lastIndexOf(".") + 1, longName.length() );
    }

	final public void release()
	{
		deferEvent( this );
	}
}
