/*
 * Single callback that EventDispatcher.dispatchEvent invokes for each event of a type the listener
 * was added under.
 */
package logic.event;

public interface EventListener
{
	public void exEvent( BaseEvent event );
}
