/*
 * Firework event carrying player, firework id, message and amount. recycle is not overridden, so
 * it clears only the source.
 */
package logic.event;

import logic.vo.room.Player;

public class FireWorkEvent extends BaseEvent {
	public Player player;
	public int fireworkId;
	public String message;
	public int amount;
	
	public FireWorkEvent(
		Object target, 
		String eventType,
		Player player, 
		int fireworkId, 
		String message,
		int amount
	) {
			
		super(target, eventType);
		this.player = player;
		this.fireworkId = fireworkId;
		this.message = message;
		this.amount = amount;
	}
}
