/*
 * Keeps, per event type string, an ordered list of listeners, created on the first add.
 * dispatchEvent calls each listener for the event's type in list order. removeEventListener takes
 * out one registration and drops the type once its list is empty. The map uses equals, so types
 * match by content. exEvent does nothing.
 */
package logic.event;

import java.util.HashMap;
import java.util.Vector;

public class EventDispatcher implements EventListener
{

	private HashMap<String , Vector<EventListener>> listeners;
	
	public void addEventListener( String eventType, EventListener listener )
	{
		if( listeners == null )
		{
			listeners = new HashMap<String , Vector<EventListener>>();
		}

		// No duplicate check: adding the same listener twice makes it run twice per dispatch.
		if( listeners.get(eventType) != null )
		{
			listeners.get( eventType ).add( listener );
		}
		else
		{
			Vector<EventListener> eventList = new Vector<EventListener>();
			eventList.add( listener );
			
			listeners.put( eventType, eventList );
		}
	}
	
	public void destroy()
	{
		if( listeners != null )
		{
			listeners.clear();
			listeners = null;
		}
	}
	
	public void dispatchEvent( BaseEvent event )
	{
		if( listeners != null )
		{
			Vector<EventListener> eventList = listeners.get( event.eventType );
			if( eventList != null && eventList.size() > 0 )
			{
				int i = 0;
				// Size is reread every pass, so a listener added during a callback is also called
				// in the same dispatch.
				for( i = 0 ; i < eventList.size(); i ++ )
				{
					EventListener listener = eventList.get( i );
					listener.exEvent( event );
					// Step back when the current slot was emptied during the callback.
					if( i < eventList.size() && eventList.get( i ) != listener )
					{
						// Example with [A, B, C]: A removes itself during its callback, leaving
						// [B, C]. Slot 0 now holds B, not A, so i drops to -1, the loop raises it
						// to 0, and B is not skipped.
						i --;
					}
				}
			}
		}
	}

	@Override
	public void exEvent( BaseEvent event )
	{
		
	}

	public void removeEventListener( String eventTypes, EventListener listener )
	{
		if( listeners != null )
		{
			if( listeners.get(eventTypes) != null )
			{
				if (listeners != null && listeners.get(eventTypes) != null && listeners.get(eventTypes).size() > 0)
				{
					for (int i = 0; listeners != null && i < listeners.get(eventTypes).size(); ++i)
					{
						// Compares by reference and removes only the first match, so each
						// duplicate registration needs its own removal.
						if( listeners.get(eventTypes).get(i) == listener)
						{
							listeners.get(eventTypes).remove(i);
							break;
						}
					}
					
				}
				
				if (listeners != null && listeners.get(eventTypes) != null && listeners.get(eventTypes).isEmpty())
				{
					// A dispatch already running keeps its reference to the old list. A listener
					// added to this type during that callback goes into a new list that the
					// current loop does not visit.
					listeners.remove(eventTypes);
				}
			}
		}
	}
}
