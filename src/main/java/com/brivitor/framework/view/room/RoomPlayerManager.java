/*
 * Tracks who is in a room from incoming packets. Every known player is keyed by idx in
 * playersById, while sortedPlayers holds the visible ones in descending sortnum order and managers
 * collects manager entries. Adds and removals fire PlayerEvents. Player details arrive either as a
 * packet, requested with requestPlayerInfo, or over HTTP through the shared HttpRequestQueue,
 * whose COMPLETE events land in exEvent. onEnterRoom must run before onPlayerJoin, because joins
 * and hidden-player checks read localPlayer, and destroy ends the manager's use.
 */
package com.brivitor.framework.view.room;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import logic.event.BaseEvent;
import logic.event.EventDispatcher;
import logic.event.HttpEvent;
import logic.event.PlayerEvent;
import logic.net.HttpRequestQueue;
import logic.net.HttpTask;
import logic.net.packet.PacketData;
import logic.util.InflateUtil;
import logic.util.PacketBuffer;
import logic.vo.room.Player;
import logic.vo.room.Room;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoomPlayerManager extends EventDispatcher {
   /**
    * Lookup of every registered player, including hidden ones that are not listed.
    */
   private Dictionary<String, Player> playersById;
   public Vector<Player> sortedPlayers;
   private Vector<Player> managers;
   public Player localPlayer;
   /**
    * Ids with a packet info request in flight; onPlayerPacket clears an entry when the answer
    * arrives.
    */
   private Dictionary<String, String> pendingRequests;
   /**
    * Ids with an HTTP info lookup in flight; an entry is cleared only after its response parses.
    */
   private Dictionary<String, Boolean> pendingInfoIds;
   private Room room;
   
   public RoomPlayerManager(Room room) {
      this.pendingInfoIds = new Hashtable<>();
      this.room = room;
      this.playersById = new Hashtable<>();
      this.sortedPlayers = new Vector<>();
      this.managers = new Vector<>();
      this.pendingRequests = new Hashtable<>();
      HttpRequestQueue.getInstance().addEventListener(HttpEvent.COMPLETE, this);
   }

   /**
    * Adds the player only when the id is new and reports whether it did; addPlayer relies on a
    * false result to ignore repeats.
    */
   private Boolean registerPlayer(Player player) {
      boolean registered = false;
      String key = String.valueOf(player.idx);
      if(this.playersById != null && this.playersById.get(key) == null && player != null) {
         this.playersById.put(String.valueOf(player.idx), player);
         registered = true;
      }

      return Boolean.valueOf(registered);
   }

   private Boolean isInList(Player player) {
      boolean found = false;
      if(this.sortedPlayers != null) {
         int i = 0;

         while(i < this.sortedPlayers.size()) {
            if(this.sortedPlayers.get(i).idx == player.idx) {
               found = true;
               break;
            }

            ++i;
         }
      }

      return Boolean.valueOf(found);
   }

   /**
    * Keeps managers unique by idx, so the same person arriving from several lists is stored once.
    */
   private void addManager(Player player) {
      if(this.managers == null) {
         this.managers = new Vector<>();
      }

      boolean invalid = false;
      int i = 0;

      while(i < this.managers.size()) {
         if(this.managers.get(i).idx == player.idx) {
            invalid = true;
            break;
         }

         ++i;
      }

      if(!invalid) {
         this.managers.add(player);
      }

   }

   public final void onPlayerPacket(PacketData data) {
      // A header value below 55 leads to an HTTP lookup by the id in the header instead of reading
      // a player from the body.
      if(data.getHeaderInt(12) < 55) {
         int pid = data.getHeaderInt(16);
         // Only one lookup per id runs at a time: a pending entry makes later packets for the same
         // id return early.
         if(this.pendingInfoIds.size() > 0 && this.pendingInfoIds.get("" + pid) != null && this.pendingInfoIds.get("" + pid).booleanValue()) {
            return;
         }

         this.pendingInfoIds.put("" + pid, Boolean.valueOf(true));
         HttpTask task = new HttpTask();
         task.url = "http://api.example/userinfo/get.ashx?i=" + pid;
         task.label = "getPlayerInfo";
         HttpRequestQueue.getInstance().enqueue(task);
      } else {
         // The first 20 bytes hold the header fields read by getHeaderInt and are skipped before
         // the player record.
         data.skip(20);
         Player player = Player.exByte(data, false);
         this.registerPlayer(player);
         this.pendingRequests.remove("" + player.idx);
         this.dispatchEvent(new PlayerEvent(this, PlayerEvent.INFO, player));
      }

   }

   public final void onPlayerListPacket(PacketBuffer buffer) {
      while(buffer.available() > 0) {
         Player player = Player.exByte(buffer, false);
         if(!player.ishide) {
            // List packets pass event code 1020, which lets addPlayer insert even at the end of a
            // full list.
            this.addPlayer(player, 1020);
         }
      }

   }

   public final void removePlayer(Player player) {
      boolean removed = false;
      String key = String.valueOf(player.idx);
      if(this.playersById.get(key) != null) {
         this.playersById.remove(key);
      }

      if(this.isInList(player)) {
         int i = 0;

         while(i < this.sortedPlayers.size()) {
            if(this.sortedPlayers.get(i).idx == player.idx) {
               // The instance taken from the list replaces the argument, so the REMOVE event and
               // the managers removal use the stored object; index records where it sat.
               player = this.sortedPlayers.remove(i);
               player.index = i;
               this.dispatchEvent(new PlayerEvent(this, PlayerEvent.REMOVE, player));
               removed = true;
               break;
            }

            ++i;
         }

         if(!removed) {
            this.dispatchEvent(new PlayerEvent(this, PlayerEvent.REMOVE, player));
         }
      }

      // This removal runs whether or not the player was listed.
      this.managers.remove(player);
   }

   public final void addPlayer(Player player, int event) {
      // A false registerPlayer result means the id is already known, so nothing else happens for
      // it.
      if(player != null && this.registerPlayer(player).booleanValue()) {
         if(player.isManager()) {
            this.addManager(player);
         }

         // Players already listed are skipped unless the call comes from a full list (1020).
         if(this.isInList(player).booleanValue() && event != 1020) {
            ;
         } else {
            // Hidden players are listed only for themselves or when the local user has level 100;
            // localPlayer is read here only for hidden players.
            if(player.ishide && player.idx != this.localPlayer.idx && this.localPlayer.userLevel != 100) {
               ;
            } else {
               int key = this.getSortIndex(player);
               // For other event codes, a position past the end is rejected. Appending at the end
               // is also rejected when the room reports 40 or more viewers or the player is not a
               // user. E.g. a list of 3 and a lowest-ranked newcomer give key 3 == size; with
               // viewNum 40 the newcomer is dropped.
               if(event != 1020) {
                  if(key <= this.sortedPlayers.size()) {
                     if(key == this.sortedPlayers.size()) {
                        if(this.room.viewNum >= 40) {
                           key = -1;
                        } else if(!player.isUser()) {
                           key = -1;
                        }
                     }
                  } else {
                     key = -1;
                  }
               }

               if(key >= 0) {
                  this.sortedPlayers.add(key, player);
                  player.index = key;
                  player.isAdd = true;
                  this.dispatchEvent(new PlayerEvent(this, PlayerEvent.ADD, player));
               }

            }
         }
      }
   }

   public final boolean hasPlayer(int pid) {
      String key = String.valueOf(pid);
      return this.playersById != null && this.playersById.get(key) != null;
   }

   public final Player getPlayer(int pid) {
      String key = String.valueOf(pid);
      return this.playersById == null?null:this.playersById.get(key);
   }

   public final void onEnterRoom(PacketData data) {
      data.skip(20);
      Player me = Player.exByte(data, true);
      // The entry time comes from the header value at offset 16, as in the other handlers.
      me.enterTime = data.getHeaderInt(16);
      this.localPlayer = me;
      // After storing the local player, a request carrying the room idx and the local player's own
      // idx is sent back to the room.
      PacketData req = new PacketData(28, 800, 0, 8, 0);
      req.skip(20);
      req.writeInt(this.room.roomidx);
      req.writeInt(this.localPlayer.idx);
      this.room.sendBytes(req.toByteArray());
   }

   public final void setIdentity(Player player, int identity) {
      String key = String.valueOf(player.idx);
      // Only the stored instance is updated; an unregistered player is ignored.
      if(this.playersById.get(key) != null) {
         this.playersById.get(key).identity = identity;
      }

   }

   public final void requestPlayerInfo(int targetIdx) {
      // Ids of zero or below are ignored, and an id already awaiting a reply is not requested
      // again.
      if(targetIdx > 0) {
         String idString = "" + targetIdx;
         if(this.pendingRequests.get(idString) == null) {
            this.pendingRequests.put(idString, idString);
            PacketData data = new PacketData(20, 6410, targetIdx, 0, targetIdx);
            this.room.sendBytes(data.toByteArray());
         }
      }

   }

   public final void onLeaveRoom(PacketData data) {
      data.skip(20);
      // The record holds an int, the leaving player's idx and a length-prefixed UTF-8 string that
      // is read only to advance the buffer.
      data.readInt();
      int idx = data.readInt();
      data.readString(data.readLength(), "utf-8");
      Player player = this.getPlayer(idx);
      if(player != null) {
         player.leaveTime = data.getHeaderInt(16);
         this.removePlayer(player);
         // LEAVE goes out on the app dispatcher, not on this manager, so app-wide listeners see
         // it.
         AppDisplay.app.dispatchEvent(new PlayerEvent(this, PlayerEvent.LEAVE, player));
      }

      // The viewer count drops even when the player was unknown.
      this.room.viewNum -= 1;
   }

   public final void onPlayerHideChanged(PacketData data) {
      data.skip(20);
      data.readInt();
      int hideStatus = data.readInt();
      // A status of 1 means hidden; any other value means visible.
      boolean isHide = hideStatus == 1;
      Player player = Player.exByte(data, false);
      if(isHide) {
         player.leaveTime = data.getHeaderInt(16);
      } else {
         player.enterTime = data.getHeaderInt(16);
      }

      player.ishide = isHide;
      // Lists change here only for local users below level 100; the local player's own change and
      // level-100 viewers are skipped.
      if(this.localPlayer != null && this.localPlayer.idx != player.idx && this.localPlayer.userLevel != 100) {
         if(!player.ishide) {
            // The stale entry is dropped first so registerPlayer accepts the new record and
            // addPlayer can list it.
            this.playersById.remove(String.valueOf(player.idx));
            this.addPlayer(player, 6901);
         } else {
            this.removePlayer(player);
         }

      }
   }

   @Override
   public final void destroy() {
      super.destroy();
      this.room = null;

      // A fresh enumeration is taken on each pass and its first key removed, until the table is
      // empty.
      while(this.playersById.keys().hasMoreElements()) {
         this.playersById.remove(this.playersById.keys().nextElement());
      }

      this.playersById = null;
      this.sortedPlayers.clear();
      this.sortedPlayers = null;
      this.managers.clear();
      this.managers = null;
      this.localPlayer = null;
      // The queue is a shared singleton, so this listener must be removed or COMPLETE events would
      // keep arriving after destroy; the nulled fields make later calls fail.
      HttpRequestQueue.getInstance().removeEventListener(HttpEvent.COMPLETE, this);
   }

   // Binary search for the insert position in the list, which is kept in descending sortnum order.
   private int getSortIndex(Player player) {
      int pos = 0;
      if(this.sortedPlayers != null && this.sortedPlayers.size() != 0) {
         int size = this.sortedPlayers.size();
         int low = 0;
         pos = size / 2;

         // An entry with an equal sortnum ends the search at its position, so the newcomer goes
         // before existing equals.
         while(this.sortedPlayers.get(pos).sortnum != player.sortnum) {
            if(this.sortedPlayers.get(pos).sortnum < player.sortnum) {
               size = pos;
            } else {
               low = pos;
            }

            pos = (low + size) / 2;
            if(pos != low && pos != size) {
               continue;
            }

            // E.g. sortnums [90, 50, 10] and a newcomer of 30: pos 1, then low 1 and pos 2, then
            // size 2 and pos 1, which equals low. Since 50 >= 30, pos moves to 2, giving [90, 50,
            // 30, 10].
            if(this.sortedPlayers.get(pos).sortnum >= player.sortnum) {
               pos++;
            }
            break;
         }
      }

      return pos;
   }

   public final void onPlayerJoin(PacketData data) {
      data.skip(20);
      Player player = Player.exByte(data, false);
      player.enterTime = data.getHeaderInt(16);
      AppDisplay.app.dispatchEvent(new PlayerEvent(this, PlayerEvent.ENTER, player));
      // The local player is announced but neither listed nor counted; hidden joiners are only
      // registered, so getPlayer can still find them.
      if(player.idx != this.localPlayer.idx) {
         if(player.ishide) {
            this.registerPlayer(player);
         } else {
            this.addPlayer(player, 1021);
         }

         this.room.viewNum += 1;
      }

   }

   @Override
   public final void exEvent(BaseEvent event) {
      // Every completed request on the shared queue arrives here; only those labelled
      // getPlayerInfo are handled.
      if(event.eventType == HttpEvent.COMPLETE) {
         HttpEvent httpEvent = (HttpEvent)event;
         if(httpEvent.response.label.equals("getPlayerInfo")) {
            try {
               JSONObject e = new JSONObject(httpEvent.response.response);
               Player player = new Player();
               // Each field arrives as a JSON string and is parsed to int; the same value fills
               // both name fields.
               player.idx = Integer.parseInt(e.getString("i"));
               player.sex = Integer.parseInt(e.getString("x"));
               player.userNameUnescape = e.getString("e");
               player.userName = e.getString("e");
               player.userLevel = Integer.parseInt(e.getString("u"));
               player.starLevel = Integer.parseInt(e.getString("t"));
               player.vipLevel = Integer.parseInt(e.getString("l"));
               player.anchorLevel = Integer.parseInt(e.getString("g"));
               player.cno = Integer.parseInt(e.getString("n"));
               player.isHttp = true;
               this.registerPlayer(player);
               this.pendingInfoIds.remove("" + player.idx);
               this.dispatchEvent(new PlayerEvent(this, PlayerEvent.INFO, player));
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      }

   }

   public final void onHiddenPlayerList(PacketData data) {
      byte[] payload = data.getBody();

      try {
         int compressed = data.getHeaderInt(12);
         int decompressed = data.getHeaderInt(8);
         byte[] bytes;
         // The body is inflated only when the header values at offsets 12 and 8 differ; when they
         // are equal it is used as is.
         if(compressed != decompressed) {
            bytes = InflateUtil.inflate(payload);
         } else {
            bytes = payload;
         }

         PacketBuffer buffer = new PacketBuffer(bytes);

         while(buffer.available() > 0) {
            Player player = Player.exByte(buffer, false);
            // Hidden entries go to managers only; they are neither registered nor listed.
            this.addManager(player);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }


   }

   public final void onPlayerList(PacketData data) {
      byte[] payload = data.getBody();

      try {
         int compressed = data.getHeaderInt(12);
         int decompressed = data.getHeaderInt(8);
         byte[] bytes;
         if(compressed != decompressed) {
            bytes = InflateUtil.inflate(payload);
         } else {
            bytes = payload;
         }

         // Same size check as in onHiddenPlayerList; the decoded bytes are parsed by
         // onPlayerListPacket.
         this.onPlayerListPacket(new PacketBuffer(bytes));
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

}
