/*
 * Background loop that moves events from BaseEvent's shared lists into EventPump. Each pass takes
 * one pending event and adds it as a listener. Only when nothing is pending does it remove every
 * deferred event and then sleep 100 ms. An interrupt during the sleep ends the thread.
 */
package logic.event;

import logic.callback.Callback;
import logic.session.EventPump;

final class DispatchThread extends Thread
{
	@Override
	public final void run()
	{
		while( true )
		{
			if( BaseEvent.pendingEvents.size() > 0 )
			{
				Callback event = BaseEvent.pendingEvents.remove( 0 );
				if( event != null )
				{
					EventPump.getSelf().addListener( event );
				}
			}
			else
			{
				//清除所有当前需要回收的event
				while ( BaseEvent.deferredEvents.size() > 0 ){
				    // Removals run only after pendingEvents is empty. An event recycled before its
				    // turn is therefore added to EventPump before it is removed.
				    Callback event = BaseEvent.deferredEvents.remove( 0 );
				    if( event != null )
				    {
				        EventPump.getSelf().removeListener( event );
				    }
				}
				
				try
				{
					sleep(100);
				}
				catch( InterruptedException e )
				{
					e.printStackTrace();
					break;
				}
			}
		}
	}
}
