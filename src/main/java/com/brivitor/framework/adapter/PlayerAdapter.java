/*
 * Keeps a list of the players in the current room in step with the room's player manager.
 * registerListeners takes a snapshot of the sorted players and subscribes to add, remove, menu and
 * exit events. exEvent queues player changes and posts a ProcessEventsTask, whose run calls
 * processEvents to apply the queue to the players list and refresh the list. getView binds each
 * player to one PlayerItemView keyed by the player's idx, taking views from a pool that removals
 * refill. unregisterListeners, also run on the exit event, releases every view and drops the
 * collections, after which getCount reports 0.
 */
package com.brivitor.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brivitor.framework.view.room.AppDisplay;
import com.brivitor.framework.view.room.PlayerItemView;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.PlayerEvent;
import logic.event.StageEvent;
import logic.event.UIEvent;
import logic.vo.room.Player;

/**
 * 
 * 房间内成员视图
 *
 */
@SuppressWarnings("rawtypes")
public final class PlayerAdapter extends BaseAdapter implements
		EventListener {

	
	private ListView listView;//房间成员视图
	
	/**
	 * Maps a player's idx, written as a decimal string, to the row view bound to that player;
	 * getView adds entries and player removal takes them out.
	 */
	private Dictionary<String,PlayerItemView> roomViews;//房间成员视图字典表
	
	/**
	 * Row views not bound to a listed player; the constructor fills it with initCount views built
	 * with a null player, and removed players' views come back here.
	 */
	private Vector<PlayerItemView> viewPool;//房间成员视图虚拟池

	/**
	 * Player add and remove events waiting for the next processEvents run.
	 */
	private Vector<PlayerEvent> pendingEvents;

	/**
	 * The same task is posted once per queued event; each run drains the whole queue, so a later
	 * run can find it empty and return at once.
	 */
	private Runnable refreshTask = new ProcessEventsTask(this);

	/**
	 * Row whose menu was shown last, kept so that showing a menu on another row hides this one
	 * first.
	 */
	private PlayerItemView activeRoom = null;

	/**
	 * Adapter positions index this list; it starts as a copy of the manager's sorted players, so
	 * later changes reach it only through queued events.
	 */
	private Vector<Player> players;

	
	public PlayerAdapter(int initCount, ListView listView) {
		super();
		this.listView = listView;
		this.roomViews = new Hashtable<String, PlayerItemView>();
		this.viewPool = new Vector<PlayerItemView>();
		for (int i = 0; i < initCount; i++)
		{
			PlayerItemView roomView = new PlayerItemView(AppDisplay.current.context,null);
			this.viewPool.add(roomView);
		}
		this.pendingEvents = new Vector();
		this.players  = new Vector();		
		
	}
  
	
	
	/**
	 * Linear search by idx; returns null when no listed player has that idx.
	 */
	private Player findPlayer(int idx) {
		for(int i=0;i<this.players.size();i++)
		{
			if(players.get(i).idx == idx)
				return players.get(i);
		}
		return null;
	}

	
	/**
	 * A pool view that is not empty and still has this playerIdx is preferred, since it is already
	 * bound to the player. Otherwise the first pool view is rebound with setPlayer, and a new view
	 * is built only when the pool is empty.
	 */
	private PlayerItemView obtainRoomView(int roomIdx)
	{
		
		PlayerItemView roomView=null;
		//查找可用view
		for(int i=0;i<this.viewPool.size();i++)
		{
			if(!this.viewPool.get(i).isEmpty)
			{
				if(this.viewPool.get(i).playerIdx ==roomIdx)
				{
					roomView = this.viewPool.remove(i);
					break;
				}
			}
		}		
		//如果没找到，
		if(roomView == null)
		{
			Player player = this.findPlayer(roomIdx);
			if (this.viewPool.size() == 0)
			{
				roomView = new PlayerItemView(AppDisplay.current.context,player);
			}
			else
			{
				roomView = this.viewPool.remove(0);
				roomView.setPlayer(player);
			}
		}
		
		return roomView;
	}



	/**
	 * Looks up the player by the view's playerIdx and returns that player's index in players;
	 * indexOf gives -1 when there is no match.
	 */
	public int positionOf(PlayerItemView roomView) {
		Player player = findPlayer(roomView.playerIdx);
		return this.players.indexOf(player);
	}


	
	
	/**
	 * The sorted players are cloned, so the manager's own list changes do not shift adapter
	 * positions between refreshes. With no room, manager or players, the list is cleared instead.
	 * Player events are subscribed only when a room with a player manager exists.
	 */
	public final void registerListeners() {
		if(AppDisplay.current == null)return ;
		if ((AppDisplay.current.room != null) && (AppDisplay.current.room.playerManager != null)
				&& (AppDisplay.current.room.playerManager.sortedPlayers != null)
				&& (AppDisplay.current.room.playerManager.sortedPlayers.size() > 0))
			this.players = (Vector) AppDisplay.current.room.playerManager.sortedPlayers.clone();
		else {
			this.players.clear();
		}
		AppDisplay.current.addEventListener(UIEvent.SHOW_MENU, this);
		AppDisplay.current.addEventListener(StageEvent.EXIT, this);
		if ((AppDisplay.current.room != null)
				&& (AppDisplay.current.room.playerManager != null)) {
			AppDisplay.current.room.playerManager.addEventListener(PlayerEvent.PLAYER_REMOVED, this);
			AppDisplay.current.room.playerManager.addEventListener(PlayerEvent.PLAYER_ADDED, this);
		}

	}


	/**
	 * Undoes registerListeners and frees the row views: every view in roomViews and viewPool gets
	 * release() before the collections are dropped. Each removal is guarded by null checks, so it
	 * runs whether or not a room exists.
	 */
	public final void unregisterListeners() {
		if (AppDisplay.current != null) {
			AppDisplay.current.removeEventListener(UIEvent.SHOW_MENU, this);
			AppDisplay.current.removeEventListener(StageEvent.EXIT, this);
		}

		if ((AppDisplay.current != null) && (AppDisplay.current.room != null)
				&& (AppDisplay.current.room.playerManager != null)) {
			AppDisplay.current.room.playerManager.removeEventListener(PlayerEvent.PLAYER_REMOVED, this);
			AppDisplay.current.room.playerManager.removeEventListener(PlayerEvent.PLAYER_ADDED, this);
		}
		if (this.pendingEvents != null) {
			this.pendingEvents.clear();
			this.pendingEvents = null;
		}
		
		if(this.players != null)
		{
			this.players.clear();
			this.players=null;
		}
		
		if(this.roomViews!=null)
		{
			String key;
			// keys() is called again on each pass, so every pass takes the first remaining key and
			// removes it; the loop ends when the table is empty.
			for(;this.roomViews.keys().hasMoreElements();)
			{
				key = this.roomViews.keys().nextElement(); 
				PlayerItemView itemView = this.roomViews.get(key);
				itemView.release();				 
				this.roomViews.remove(key);
			}			
			this.roomViews = null;
		}
		
		if(this.viewPool!=null)
		{
			for(int i=0;i<this.viewPool.size();i++)
			{
				PlayerItemView itemView = this.viewPool.get(i);
				itemView.release();
			}
			
			this.viewPool.clear();
			this.viewPool = null;
		}
		
		
		
		// With listView null, processEvents returns at its first check.
		this.listView = null;

		if (AppDisplay.current == null)
			return;

		if ((AppDisplay.current.room != null)
				&& (AppDisplay.current.room.playerManager != null)) {
			AppDisplay.current.room.playerManager.removeEventListener(PlayerEvent.PLAYER_REMOVED, this);
			AppDisplay.current.room.playerManager.removeEventListener(PlayerEvent.PLAYER_ADDED, this);
		}
		AppDisplay.current.removeEventListener(UIEvent.SHOW_MENU, this);
		AppDisplay.current.removeEventListener(StageEvent.EXIT, this);

	}

	@SuppressWarnings("unchecked")
	public final void processEvents() {
		// 0 is View.VISIBLE; while the list is hidden or gone, queued events stay in the queue for
		// a later run.
		if ((this.listView == null) || (this.listView.getVisibility() != 0))
			return;
		if ((this.pendingEvents == null) || (this.pendingEvents.size() == 0))
			return;
		
		PlayerEvent event;
		// Events are applied in arrival order, so a removal that follows an add of the same player
		// undoes it within one batch.
		while (this.pendingEvents.size() > 0) {
			event = this.pendingEvents.remove(0);
			boolean isExist = false;
			if (event.eventType == PlayerEvent.PLAYER_ADDED) {
				Player player = event.player;
				
				// A player whose idx is already listed is not added a second time.
				isExist = false;
				if ((this.players != null) && (player != null)) {
					for (int j = 0; j < this.players.size(); j++) {
						if ((this.players.get(j) != null)
								&& (this.players.get(j).idx == player.idx)) {
							isExist = true;
							break;
						}
					}
				}
				
				if (!isExist) {
					// player.index is the target position, and a value past the end appends
					// instead. Example: with 3 listed players, index 2 inserts before the third,
					// while index 5 appends at position 3.
					if (event.player.index <= this.players.size())
						this.players.add(event.player.index, event.player);
					else
						this.players.add(event.player);
				}
			}
			if (event.eventType == PlayerEvent.PLAYER_REMOVED)
			{
				this.players.remove(event.player);
				if(event.player!=null)
				{
					// The freed view goes back to the pool unchanged; obtainRoomView later either
					// matches it again by playerIdx or rebinds it to another player.
					PlayerItemView itemView = this.roomViews.remove(event.player.idx+"");
					if(itemView!=null)
					{
						this.viewPool.add(itemView);				
					}
				}
			}
			
			event.recycle();
		}

		// One notify after the whole batch, so the list redraws once per run.
		this.notifyDataSetChanged();
	}


	/**
	 * Player changes are only queued here and applied later in processEvents through the task
	 * posted to AppDisplay.current.handler. SHOW_MENU keeps a single open menu, and EXIT tears the
	 * adapter down.
	 */
	public final void exEvent(BaseEvent event) {
		if (event.eventType == PlayerEvent.PLAYER_REMOVED) {
			((PlayerEvent) event).release();
			this.pendingEvents.add((PlayerEvent) event);
			AppDisplay.current.handler.post(refreshTask);
		}
		if (event.eventType == PlayerEvent.PLAYER_ADDED) {
			((PlayerEvent) event).release();
			this.pendingEvents.add((PlayerEvent) event);
			AppDisplay.current.handler.post(refreshTask);
		}
		if (event.eventType == UIEvent.SHOW_MENU) {
			// The source of a SHOW_MENU event is the row that opened its menu.
			PlayerItemView activeView = (PlayerItemView) event.getSource();
			if ((this.activeRoom != null) && (activeView != this.activeRoom)) {
				this.activeRoom.hideMenu();
			}
			this.activeRoom = activeView;
		}
		if(event.eventType == StageEvent.EXIT)
		{
			this.unregisterListeners();
		}
		
	}


	@Override
	public int getCount() {
		// Reports 0 once unregisterListeners has dropped the list.
		return this.players== null?0:this.players.size();
	}


	@Override
	public Object getItem(int position) {
		return this.findPlayer(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerItemView roomView;
		// Rows are keyed by the player's idx rather than by position, so a player keeps the same
		// view when others are inserted or removed before it.
		Player player = (players!=null && position<this.players.size())?this.players.get(position):null;
		String key = player.idx+"";
		roomView = this.roomViews.get(key);
		if(roomView == null)
		{
			roomView = this.obtainRoomView(player.idx);
			this.roomViews.put(key, roomView);
		}
		
		// loadInfo runs on every call, for cached and newly obtained views alike.
		roomView.loadInfo();
		return roomView;
	}



}
