/*
 * Runs one live-room session: it fetches room details over HTTP, obtains a login key, opens the
 * chat socket, logs in, and turns each incoming binary packet into events dispatched on the stage.
 * start() queues the room-info request, and its reply calls getRoomKey. The key reply fills
 * sinaIdx, passWord and enterType before connectToChatServer, whose connect events then trigger
 * loginRoom or loginEdge. Packets reach exPacket through exEvent and are routed by the value at
 * offset 4. Packets naming players not yet loaded wait in laterPacket until PLAYER_INFO_LOADED
 * replays them, and isdestroy stops all handling after destroy.
 */
package logic.vo.room;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import logic.util.StringUtil;
import com.brivitor.framework.activity.Login;
import com.brivitor.framework.view.room.AppDisplay;
import com.brivitor.framework.view.room.RoomConstants;
import com.brivitor.framework.view.room.RoomPlayerManager;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import logic.error.ServiceException;
import logic.event.BaseEvent;
import logic.event.ChatEvent;
import logic.event.EffectEvent;
import logic.event.EventDispatcher;
import logic.event.FireWorkEvent;
import logic.event.HttpEvent;
import logic.event.KcGiftEvent;
import logic.event.LuckyGiftEvent;
import logic.event.PacketEvent;
import logic.event.PaodaoEvent;
import logic.event.PlayerEvent;
import logic.event.RoomEvent;
import logic.event.RoomNoticeEvent;
import logic.event.RoomOperateEvent;
import logic.event.RoomVideoEvent;
import logic.event.SendGiftEvent;
import logic.event.SocketEvent;
import logic.event.UIEvent;
import logic.event.User_updataMoneyEvent;
import logic.net.HttpRequestQueue;
import logic.net.HttpTask;
import logic.socket.ServerConnector;
import logic.net.packet.PacketData;
import logic.session.LoginSession;
import logic.session.RoomViewManager;
import logic.shared.GlobalState;
import logic.shared.PrefKeys;
import logic.util.DisplayUtil;
import logic.util.GiftManager;
import logic.util.InflateUtil;
import logic.util.Logger;
import logic.util.PacketBuffer;
import logic.vo.AppSettings;
import logic.vo.GameVo;
import logic.vo.Rank;
import logic.vo.RoomInfo;
import logic.vo.User;
import logic.vo.res.RoomWelcomeRes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room is itself the listener for the HTTP queue, the socket, the player manager and the stage, so
 * every callback arrives through exEvent.
 */
public class Room extends EventDispatcher {

	/**
	 * Message codes for mHandler. GET_ERROR has no case in handleMessage, so such messages fall to
	 * the default branch and are ignored.
	 */
	private static final int GET_ERROR = 0x1801;
	private static final int GET_USERDATA = 0x1800;
	private static final int GET_TEXIAO = 0x1802;
	public static List<Rank> GiftStar = null;
	/**
	 * Codes passed to systemBusy. systemBusy ignores its argument, so every one of them shows the
	 * same dialog.
	 */
	private static int GETROOMKEY_ERROR = 0x200;
	private static int GETROOMINFO_ERROR = 0x100;
	private static int CHARINFO_ERROR = 0x300;
	private static int JSON_ERROR = 0x400;
	public int anchorLever;
	/**
	 * Set from the first int of the login-success body.
	 */
	public int flaf;
	public boolean isForbidChat;
	public boolean isForbidDM;
	public boolean isNeedGuide = false;
	public boolean isRoomClose;
	public boolean isShowOutIn;
	public boolean isUseMicList;
	public int liveType;
	public int managerNum;
	public int money;
	public int playerNum;
	public String post;
	public String roomName;
	public String roomerName = "";
	public String roomNotice;
	public String roomPicUrl = null;
	public int roomStatus;
	public String videoHost;
	public int videoRoomType;
	public int viewNum;
	/**
	 * Copied from roomidx when the login-success body is parsed.
	 */
	public long idx;
	/**
	 * Starts as the constructor argument, then is overwritten by the room-info JSON and again by
	 * the login-success body.
	 */
	public int roomidx;
	/**
	 * Keeps the constructor value and is saved as RoomInfo.id, while roomidx may change later.
	 */
	public int roomcno;
	public String liveid;
	/**
	 * Set to null by destroy, so calls made after destroy must not reach it.
	 */
	public RoomPlayerManager playerManager;
	AppDisplay stage;
	private User currentUser;
	
	/**
	 * A no-arg Handler binds to the Looper of the thread that builds the Room. getUserGrade's
	 * worker thread posts here so that the GAME_INFO event is dispatched on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (null == msg) {
				return;
			}
			switch (msg.what) {
			case GET_USERDATA:
				if(msg.obj != null) {
					GameVo vo = (GameVo) msg.obj;
					// Inside this anonymous Handler, this refers to the Handler and not the Room,
					// so the event source is the Handler.
					if(vo != null) stage.dispatchEvent(new RoomNoticeEvent(
							this , RoomNoticeEvent.GAME_INFO , vo));
				}
				break;
			case GET_TEXIAO:
				// arg1 carries the gift id that sendGift matched in GlobalState.idSet.
				RoomViewManager.getInstance(stage.activity).showOverlay(msg.arg1);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Host part of the room-info "chat" field, cut at its first colon. It stays null if the field
	 * has no colon.
	 */
	public String chatHost;

	public int chatPort;

	private String roomKey;

	/**
	 * Created only once, by connectToChatServer, and set back to null by destroy.
	 */
	private ServerConnector roomSocket;

	Vector<PacketData> listPacket;

	/**
	 * Taken from the room-info "status" field. An empty string maps to 0, and a non-numeric value
	 * throws into the catch that calls systemBusy.
	 */
	public int status;
	/**
	 * Chooses between the two login packet layouts in loginRoom and loginEdge.
	 */
	public String version = "";
	/**
	 * On message 1 it drains listPacket in arrival order, passing each packet to exPacket.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				while (listPacket.size() > 0) {
					exPacket(listPacket.remove(0));
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Both roomidx and roomcno start from the argument. Each listener added here has a matching
	 * removal in destroy, which must stay in step if listeners are added.
	 */
	public Room(int roomidx, AppDisplay stage) {

		super();
		this.stage = stage;
		this.roomidx = roomidx;
		this.roomcno = roomidx;
		playerManager = new RoomPlayerManager(this);
		listPacket = new Vector<PacketData>();
		uiPacketList = new Vector<PacketData>();
		packetOperateResponder = new Vector<PacketData>();
		LoginSession.getInstance();
		currentUser = LoginSession.loadUser();
		if (currentUser != null) {
			// The stealth flag becomes 1 or 0 and is later written into both login packet layouts.
			isHide = (byte) (currentUser.isStealth ? 1 : 0);
		}
		HttpRequestQueue.getInstance().addEventListener(HttpEvent.HTTP_COMPLETE, this);
		HttpRequestQueue.getInstance().addEventListener(HttpEvent.HTTP_ERROR, this);
		playerManager.addEventListener(PlayerEvent.PLAYER_INFO_LOADED, this);
		this.stage.addEventListener(PlayerEvent.OUT_PLAYER, this);
		this.stage.addEventListener(PlayerEvent.UNCHAT_PLAYER, this);
		this.stage.addEventListener(PlayerEvent.RECHAT_PLAYER, this);
		this.stage.addEventListener("SYSTEM_NO_NET", this);
		this.stage.addEventListener(UIEvent.ROOM_WELCOME, this);
	}

	
	/**
	 * Runs on the stage handler thread, drained from packetOperateResponder. Odd codes carry
	 * timestamp, actor id and target id after the 20-byte header. When both players are known an
	 * OPERATE event is sent; otherwise their info is requested and the packet is parked. Even
	 * codes skip this and leave target null.
	 */
	final void operateResponderUI(PacketData packetData) {
		if (packetData != null) {
			Player target = null;
			if (packetData.readValue(4) % 2 == 1) {
				packetData.skip(20);
				int timestamp = packetData.readInt();
				int playerId = packetData.readInt();
				int targetId = packetData.readInt();

				Player player = playerManager.getPlayer(playerId);
				target = playerManager.getPlayer(targetId);
				if (player != null && target != null) {
					stage.dispatchEvent(new RoomOperateEvent(this,
							RoomOperateEvent.OPERATE, player, target, packetData
									.readValue(4), packetData.readValue(16)));
				} else {
					if (player == null) {
						playerManager.requestPlayerInfo(playerId);
					}
					if (target == null) {
						playerManager.requestPlayerInfo(targetId);
					}
					laterPacket.add(packetData);
					return;
				}
			}

			// The odd cases below (1901, 2001, 2101) use the target resolved above. The even ones
			// (1702, 1902, 1904) read only the header or the payload.
			switch (packetData.readValue(4)) {

			case 1702:
				// The value at offset 8 indexes the message table. Any value at or past its length
				// falls back to the fixed toast.
				if (packetData.readValue(8) < RoomUnChatError.msg.length) {
					DisplayUtil.showToast(AppDisplay.current.activity,
							RoomUnChatError.msg[packetData.readValue(8)]);
				} else {
					DisplayUtil.showToast(AppDisplay.current.activity, "对方已经被禁言！");
				}
				break;
			case 1901:
				// Example: code 1901 is odd, so target was resolved above. If it is the local
				// player a dialog ends the room; otherwise that player is only removed from the
				// list.
				if (target.idx == playerManager.localPlayer.idx) {
					alertDialog("你被踢出房间！");
				} else {
					playerManager.removePlayer(target);
				}
				break;
			case 1902:
				if (packetData.readValue(8) < RoomOutPlayerError.msg.length) {
					DisplayUtil.showToast(AppDisplay.current.activity,
							RoomOutPlayerError.msg[packetData.readValue(8)]);
				} else {
					DisplayUtil.showToast(AppDisplay.current.activity, "可踢人数达到上限！");
				}
				break;
			case 1904:
				parseGameInfo(packetData);
				break;
			case 2001:
				playerManager.setIdentity(target, 3);
				break;
			case 2101:
				playerManager.setIdentity(target, packetData.readValue(8));
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 解析游戏json数据
	 */
	private void parseGameInfo(PacketData packet) {
		try {
			int time = packet.readValue(16);
			final String source = new String(packet.getPayload(), "utf-8");

			if (StringUtil.isNotEmpty(source)) {
				int index = source.indexOf("}");
				if (index >= 0) {
					final String data = source.substring(0, index + 1);
					Logger.debug("json...." + data);

					if (StringUtil.isNotEmpty(data)) {

						JSONObject obj = new JSONObject(data);
						String type = obj.getString("gameType");
						String name = obj.getString("nickName");
						long uid = obj.getLong("uid");
						Player player = new Player();
						// uid is narrowed to int, so an id beyond the int range wraps.
						player.idx = (int) uid;
						player.userNameUnescape = name;
						long money = obj.getLong("money");

						for (int i = 0 ; i < GlobalState.gameList.size() ; i++) {
							GameVo vo = GlobalState.gameList.get(i);
							if(vo != null && type.equals(vo.getGameId())){
								vo.money = money + "";
								vo.player = player;
								vo.time = time;
								// The update continues on a background thread, and the GAME_INFO
								// event is only sent once the level has been fetched.
								getUserGrade(vo);
								break;
							}
						}

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the user on a new thread and copies userGrade into the player. On success it posts
	 * GET_USERDATA with the GameVo. A ServiceException posts GET_ERROR, which mHandler ignores.
	 * Any other exception is only printed, and no message is posted.
	 */
	private void getUserGrade(final GameVo vo) {
		Thread thread = new Thread() {
			public void run() {
				try {
					User user = DisplayUtil.fetchUser((long) vo.player.idx);
					vo.player.userLevel = user.userGrade;
					mHandler.obtainMessage(GET_USERDATA,
							vo).sendToTarget();
				} catch (ServiceException e) {
					mHandler.obtainMessage(GET_ERROR,
							null).sendToTarget();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		thread.start();
	}

	/**
	 * Filled by operateResponder from the packet thread and emptied by operateResponderUI on the
	 * stage handler. Vector makes each add and remove atomic.
	 */
	Vector<PacketData> packetOperateResponder;

	private Vector<PacketData> uiPacketList;

	/**
	 * isdestroy is checked both before posting and again when the Runnable runs, since destroy may
	 * happen in between. Pressing the dialog button clears failedLogin and finishes the room
	 * activity.
	 */
	private void alertDialog(final String str) {
		if(!isdestroy){
			stage.handler.post(new Runnable() {
				public void run() {
					if(!isdestroy){
						if (stage != null && stage.activity != null) {
							DisplayUtil.showDialog(stage.activity, "提示",
									str, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											arg0.cancel();
											failedLogin = null;
											if (stage != null
													&& stage.activity != null) {
												stage.activity.finish();
												Logger.info("room roomidx : "
														+ roomidx);
											}
										}
									});
						}
					}
					
				}
			});
		}
		
	}

	/**
	 * Passes the packet to the stage thread through the bomb_failed_packet field.
	 * exBomb_failed_packet reads it there, then releases it.
	 */
	private void bomb_Failed(final PacketData packet) {

		stage.handler.post(new Runnable() {
			public void run() {
				bomb_failed_packet = packet;
				exBomb_failed_packet();
			}
		});

	}

	/**
	 * Body layout after the 20-byte header: recipient int, sender int, a 30-byte name, then the
	 * chat text for the rest. If the sender is unknown its info is requested and the packet waits
	 * in laterPacket.
	 */
	private void chatToAll(PacketData packet) {
		packet.skip(20);
		int toWho = packet.readInt();
		int fromWho = packet.readInt();
		String username = packet.readString(30, "utf-8");
		String chatString = packet.readString(packet.remaining(), "utf-8");
		Player from = playerManager.getPlayer(fromWho);
		if (from != null) {
			stage.dispatchEvent(new ChatEvent(this, ChatEvent.CHAT_ALL, from, null,
					chatString, packet.readValue(16)));
		} else {
			playerManager.requestPlayerInfo(fromWho);
			laterPacket.add(packet);
		}
	}

	/**
	 * Body layout: time, sender, recipient, then text. Both players must be known or the packet is
	 * parked. Messages whose sender is the local player are not dispatched.
	 */
	private void chatToOnePrivate(PacketData packet) {
		packet.skip(20);
		int time = packet.readInt();
		int from = packet.readInt();
		int to = packet.readInt();
		String content = packet.readString(packet.remaining(), "utf-8");
		Player fromPlayer = playerManager.getPlayer(from);
		Player toPlayer = playerManager.getPlayer(to);
		if (fromPlayer == null || toPlayer == null) {
			if (fromPlayer == null) {
				playerManager.requestPlayerInfo(from);
			}
			if (toPlayer == null) {
				playerManager.requestPlayerInfo(to);
			}
			laterPacket.add(packet);
		} else {
			if (fromPlayer.idx != playerManager.localPlayer.idx) {
				stage.dispatchEvent(new ChatEvent(this, ChatEvent.CHAT_ONE_PRIVATE,
						fromPlayer, toPlayer, content, packet
								.readValue(16)));
			}
		}
	}

	/**
	 * Like chatToOnePrivate, except that a 30-byte recipient name sits before the text and the
	 * leading time int is read and discarded.
	 */
	private void chatToOnePublic(PacketData packet) {
		packet.skip(20);
		packet.readInt();
		int fromPlayerId = packet.readInt();
		int toPlayerId = packet.readInt();
		String toPlayerName = packet.readString(30, "utf-8");
		String content = packet.readString(packet.remaining(), "utf-8");
		Player fromPlayer = playerManager.getPlayer(fromPlayerId);
		Player toPlayer = playerManager.getPlayer(toPlayerId);
		if (fromPlayer == null || toPlayer == null) {
			if (fromPlayer == null) {
				playerManager.requestPlayerInfo(fromPlayerId);
			}
			if (toPlayer == null) {
				playerManager.requestPlayerInfo(toPlayerId);
			}
			laterPacket.add(packet);
		} else {
			if (fromPlayer.idx != playerManager.localPlayer.idx) {
				stage.dispatchEvent(new ChatEvent(this, ChatEvent.CHAT_ONE_PUBLIC,
						fromPlayer, toPlayer, content, packet
								.readValue(16)));
			}
		}
	}

	/**
	 * The video is stopped when the player list holds no player whose id equals roomidx. It runs
	 * after each full player-list packet.
	 */
	private void checkAnchorToUsers() {
		if (playerManager != null)
			if (!playerManager.hasPlayer(roomidx)) {
				liveStop();
			}

	}

	/**
	 * Listeners are added before connecting, so the connect events are not missed. Later calls do
	 * nothing once roomSocket exists, and an empty host goes straight to systemBusy.
	 */
	private void connectToChatServer() {
		if (roomSocket == null) {
			roomSocket = new ServerConnector();
			roomSocket.addEventListener(SocketEvent.CONNECT_CENTER, this);
			roomSocket.addEventListener(SocketEvent.CONNECT_RELAY, this);
			roomSocket.addEventListener("GET_SOCKET_PACKET", this);
			roomSocket.addEventListener(SocketEvent.SOCKET_CLOSE, this);
			if (chatHost == null || chatHost.equals("")) {
				systemBusy(CHARINFO_ERROR);
			} else {
				roomSocket.connectCenter(chatHost, chatPort);
			}
		}
	}

	/**
	 * The body holds timestamp, attacker id, target id and bomb id. Target identities 1, 2, 8 and
	 * 10 get one toast. Otherwise a vipLevel above 2 gets a second message, and bomb 704 against
	 * vipLevel 2 gets a third. For example, vipLevel 2 hit by any other bomb gets no toast.
	 */
	final void exBomb_failed_packet() {
		if (bomb_failed_packet != null) {
			bomb_failed_packet.skip(20);
			int timestamp = bomb_failed_packet.readInt();
			int userid = bomb_failed_packet.readInt();
			int idxid = bomb_failed_packet.readInt();
			int bombid = bomb_failed_packet.readInt();

			Player currentPlayer = playerManager.getPlayer(userid);
			Player targetPlayer = playerManager.getPlayer(idxid);
			if (currentPlayer != null && targetPlayer != null) {
				if (targetPlayer.identity == 1 || targetPlayer.identity == 2
						|| targetPlayer.identity == 8
						|| targetPlayer.identity == 10) {
					showToast("对方拥有顶级防御，您不能炸他哦!");

				} else {
					if (targetPlayer.vipLevel > 2) {
						showToast("对不起，对方的防御能力太强，请使用黑色炸弹！");
					} else if (bombid == 704 && targetPlayer.vipLevel > 1) {
						showToast("对不起，对方的防御能力太强，请使用紫色炸弹！");
					}
				}
			}
			// Released and cleared even when either player was unknown.
			bomb_failed_packet.release();
			bomb_failed_packet = null;
		}
	}

	/**
	 * Every HTTP result from the shared queue arrives here. Only the labels getRoomKey,
	 * getRoomInfo and getRoomWelcome are acted on.
	 */
	private void exHttpEvent(HttpEvent e) {

		if (e.response.label.equals("getRoomKey")) {
			if (e.eventType == HttpEvent.HTTP_ERROR) {
				systemBusy(GETROOMKEY_ERROR);
				return;
			}
			String s = e.response.response;
			try {
				JSONObject obj = new JSONObject(s);
				int result = obj.getInt("result");
				String msg = obj.getString("msg");
				// A result of 1 means msg holds the password for the chat login. currentUser is
				// set here because getRoomKey only queues this request when a user exists.
				if (result == 1) {
					sinaIdx = currentUser.idx + "";
					passWord = msg;
					enterType = 1;
					connectToChatServer();
				} else {
					// Any other result shows a dialog whose button opens Login and finishes the
					// room activity.
					stage.handler.post(new Runnable() {
						public void run() {
							if(!isdestroy){
								if (stage != null && stage.activity != null) {
									DisplayUtil.showDialog(stage.activity, "提示",
											"密钥验证失败，请重新登陆！", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													Intent intent = new Intent();
													intent.setClass(
															AppDisplay.current.activity,
															Login.class);
													AppDisplay.current.activity
															.startActivity(intent);
													arg0.cancel();
													failedLogin = null;
													if (stage != null
															&& stage.activity != null) {
														stage.activity.finish();
													}
												}
											});
								}
							}
							
						}
					});
				}
			} catch (JSONException ex) {
				systemBusy(GETROOMKEY_ERROR);
			}
		}

		if (e.response.label.equals("getRoomInfo")) {
			if (e.eventType == HttpEvent.HTTP_ERROR) {
				systemBusy(GETROOMINFO_ERROR);
				return;
			}
			String s = e.response.response;
			JSONObject obj = null;
			try {
				// Drops a trailing comma before "}" so the parser accepts it. For example,
				// {"a":1,} becomes {"a":1}.
				s = s.replace(",}", "}");
				obj = new JSONObject(s);
				Logger.info("TAG" , "get Roominfo : " + obj.toString());	
				liveid = obj.getString("liveid");
				roomidx = obj.getInt("roomidx");
				videoHost = obj.getString("video") + "/" + roomidx;
				roomPicUrl = obj.getString("livePicurl");
			} catch (JSONException ex) {
				ex.printStackTrace();
				// A literal "{}" reply also stops the video. Any parse failure ends in the dialog
				// asking the user to return.
				if (e.response.response.equals("{}")) {

					liveStop();
				}
				alertDialog("该房间已关闭，请返回大厅！");
				return;
			}

			try {
				String chat = obj.getString("chat");
				version = obj.getString("version");
				// Example: "h:8080" gives chatHost "h" and chatPort 8080. Without a colon both
				// keep their earlier values, so a first reply with no colon fails the check below.
				if (chat.indexOf(":") >= 0) {
					chatHost = chat.substring(0, chat.indexOf(":"));
					chatPort = Integer.parseInt(chat.substring(
							chat.indexOf(":") + 1, chat.length()));
				}
				String status = obj.getString("status");
				if(status.equals("")){
					this.status = 0;
				}else{
					this.status = Integer.parseInt(status);
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
				systemBusy(CHARINFO_ERROR);
				return;
			}

			if (chatHost == null || chatHost.equals("")) {
				systemBusy(CHARINFO_ERROR);
				return;
			}
			// The key request is sent whatever the status is. Video start or stop is decided
			// separately from the chat login.
			getRoomKey();	
			if (status == 1) {
				stage.dispatchEvent(new RoomVideoEvent(this, RoomVideoEvent.VIDEO_START,
						videoHost ,liveid));
			} else {
				liveStop();
			}

		}
		if(e.response != null && e.response.label != null && e.response.label.equals("getRoomWelcome")) {
			String s = e.response.response;
			// The welcome text is stored and ROOM_WELCOME is dispatched only when the parsed
			// content is non-null.
			RoomWelcomeRes res = DisplayUtil.parseJson(s, RoomWelcomeRes.class);
			if(res.getDataContent() != null) {
				welcomeString = res.getDataContent();
				Logger.debug("getRoomWelcome res---" + welcomeString);
				stage.dispatchEvent(new UIEvent(this, UIEvent.ROOM_WELCOME));
			}
		}

	}

	/**
	 * The text after time and player id is parsed only if it contains "praise:". Every occurrence
	 * of that prefix is removed before parsing. A true "card" puts 30 in the message and false
	 * puts 10. Which message is used depends on whether idx is the local player. A JSON error is
	 * printed and nothing is dispatched.
	 */
	private void exKiss1104(PacketData packet) {
		packet.skip(20);
		int time = packet.readInt();
		int playerId = packet.readInt();
		String tips = packet.readString(packet.remaining(), "utf-8");
		try {
			if (tips.indexOf("praise:") >= 0) {
				JSONObject jsonObject = new JSONObject(tips.replace("praise:", ""));
				if (jsonObject.getInt("idx") == playerManager.localPlayer.idx) {
					String msg = "【系统消息】您的话很赞，主播亲了您一口，赢得"+(jsonObject.getBoolean("card")?30 : 10)+"个星币";
					stage.dispatchEvent(new ChatEvent(this, ChatEvent.KISS_SELF, null, null, msg,packet.readValue(16)));
				} else {
					String msg = "【系统消息】["+jsonObject.getString("uname")+"说的："+jsonObject.getString("msg")+"] 说的很不错哦，获得主播一个亲亲，赢得"+(jsonObject.getBoolean("card")?30 : 10)+"星币！";
					stage.dispatchEvent(new ChatEvent(this, ChatEvent.KISS_OTHER, null, null, msg, packet.readValue(16)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
	}

	/**
	 * Body layout: flaf int, money int, roomidx int, anchorLever int, a 30-byte nickname, a
	 * 75-byte room name, then the notice for the rest. The saved RoomInfo uses roomPicUrl from
	 * room info, which is still null if that reply never set it. The welcome request goes out
	 * last, after the ready events.
	 */
	private void exLoginSuccess(PacketBuffer packetBuffer) {
		int taskNum = flaf = packetBuffer.readInt();
		int money = this.money = packetBuffer.readInt();
		roomidx = packetBuffer.readInt();
		anchorLever = packetBuffer.readInt();
		String nickname = roomerName = packetBuffer.readString(30, "utf-8");
		String roomName = this.roomName = packetBuffer.readString(75, "utf-8");
		String roomNotice = this.roomNotice = packetBuffer.readString(
				packetBuffer.remaining(), "utf-8");

		RoomInfo roomInfo = new RoomInfo();
		roomInfo.id = roomcno;
		roomInfo.idx = roomidx;
		idx = roomidx;
		roomInfo.level = anchorLever;
		roomInfo.nickname = nickname;
		roomInfo.imgUrl = roomPicUrl;
		DisplayUtil.saveRoomInfo(roomInfo);

		stage.dispatchEvent(new RoomNoticeEvent(this,
				RoomNoticeEvent.ROOM_NOTICE, roomNotice));
		stage.dispatchEvent(new RoomEvent(this, RoomEvent.ROOM_INFO, this));
		stage.dispatchEvent(new RoomEvent(this, RoomEvent.ROOM_READY, this));
		getRoomWelcome();
	}

	/**
	 * Does nothing after destroy. Operate and response codes are only queued here and handled
	 * later on the stage thread by operateResponder.
	 */
	final void exPacket(PacketData packet) {
		if(!isdestroy) {
			switch (packet.readValue(4)) {
			case 1001:
				loginSuccess(packet);
				break;
			case 1002:
				loginFailed(packet);
				break;
			case 1003:
				playerManager.onEnterRoom(packet);
				stage.dispatchEvent(new User_updataMoneyEvent(this,
						User_updataMoneyEvent.UPDATE_MONEY, playerManager.localPlayer.money));
				break;
			case 1020:
				// The header is skipped here because onPlayerListPacket starts at the body. The
				// cast needs the packet to be a PacketBuffer.
				packet.skip(20);
				playerManager.onPlayerListPacket((PacketBuffer) packet);
				checkAnchorToUsers();
				break;
			case 1021:
				playerManager.onPlayerJoin(packet);
				break;
			case 1025:
				updataViewsNum(packet);
				break;
			case 1028://主播飘特效
				showEffect(packet);
				break;
			case 1100:
				chatToAll(packet);
				break;
			case 1102:
				// Always shows entry 3 of the chat-error table.
				systemNotice(RoomChatError.msg[3]);
				break;
			case 1104:
				exKiss1104(packet);
				break;
			case 1200:
				chatToOnePublic(packet);
				break;
			case 1202:
				// The value at offset 8 is shown only when it is a valid index into the table; any
				// other value is ignored silently.
				int chatErr = packet.readValue(8);
				if (chatErr >= 0 && chatErr < RoomChatError.msg.length) {
					systemNotice(RoomChatError.msg[chatErr]);
				}
				break;
			case 1210:
				break;
			case 1300:
				chatToOnePrivate(packet);
				break;
			case 1302:
				int privateChatErr = packet.readValue(8);
				if (privateChatErr >= 0 && privateChatErr < RoomChatError.msg.length) {
					systemNotice(RoomChatError.msg[privateChatErr]);
				}
				break;
			case 1401:
				sendGift(packet);
				break;
			case 1402:
				int gfid = packet.readValue(8);
				// Only the upper bound is checked here.
				if (gfid < RoomSendGiftError.msg.length) {
					systemNotice(RoomSendGiftError.msg[gfid]);
				}
				break;
			case 1404:
				updataUserMoney(packet);
				break;
			case 1405:
				showFireWork(packet);
				break;
			case 1406:
				updataStock(packet);
				break;
			case 1410:
				showLuckGift(packet);
				break;
			case 1420:
				showLuckGiftSelf(packet);
				break;
			case 1450://广播跑道消息
				showTrack(packet);
				break;
			case 1701:
				operateResponder(packet);
				break;
			case 1702:
				operateResponder(packet);
				break;
			case 1801:
				operateResponder(packet);
				break;
			case 1802:
				operateResponder(packet);
				break;
			case 1901:
				operateResponder(packet);
				break;
			case 1902:
				operateResponder(packet);
				break;
			case 1904:
				operateResponder(packet);
				break;
			case 2001:
				operateResponder(packet);
				break;
			case 2002:
				operateResponder(packet);
				break;
			case 2011:
				operateResponder(packet);
				break;
			case 2012:
				operateResponder(packet);
				break;
			case 2101:
				operateResponder(packet);
				break;
			case 2102:
				operateResponder(packet);
				break;
			case 2111:
				operateResponder(packet);
				break;
			case 2112:
				operateResponder(packet);
				break;
			case 2201:
				exStartLive(packet);
				break;
			case 2301:
				stage.dispatchEvent(new RoomVideoEvent(this,
						RoomVideoEvent.VIDEO_STOP, null , null));
				break;
			case 2303:
				stage.dispatchEvent(new RoomVideoEvent(this,
						RoomVideoEvent.VIDEO_STOP, null , null));
				break;
			case 2401:
				operateResponder(packet);
				break;
			case 2402:
				operateResponder(packet);
				break;
			case 2701:
				setPost(packet);
				break;
			case 2901:
				playerManager.onLeaveRoom(packet);
				break;
			case 6001:
				// A zero at offset 8 sets the flag; any other value clears it.
				isForbidChat = packet.readValue(8) == 0;
				break;
			case 6101:
				isForbidDM = packet.readValue(8) == 0;
				break;
			case 6201:
				setOutIn(packet);
				break;
			case 6300:
				setRoom(packet);
				break;
			case 6410:
				playerManager.onPlayerPacket(packet);
				break;
			case 6901:
				playerManager.onPlayerHideChanged(packet);
				break;
			case 7000:
				roomBomb(packet);
				break;
			case 7001:
				bomb_Failed(packet);
				break;
			case 7003:
				noPowerBomb(packet);
				break;
			case 7004:
				noBombNum(packet);
				break;
			// Same body as 1001 but possibly compressed, so it is handled by loginSuccessCompress.
			case 10010:
				loginSuccessCompress(packet);
				break;
			case 10200:
			case 10210:
				playerManager.onPlayerList(packet);
				checkAnchorToUsers();
				break;
			case 10300:
				playerManager.onHiddenPlayerList(packet);
				break;
			default:
				break;
			}
		}	
	}
	/**
	 * Handles the OUT, UNCHAT and RECHAT requests raised on the stage.
	 */
	private void exPlayerEvent(PlayerEvent playerEvent) {
		if (playerEvent.eventType == PlayerEvent.OUT_PLAYER) {
			outPlayer(playerEvent.player);
		}
		if (playerEvent.eventType == PlayerEvent.UNCHAT_PLAYER) {
			unchatPlayer(playerEvent.player);
		}
		if (playerEvent.eventType == PlayerEvent.RECHAT_PLAYER) {
			rechatPlayer(playerEvent.player);
		}
	}
	/**
	 * Body: time, player, a 25-byte live id, then the stream base URL. The URL is joined with "/"
	 * and roomidx to make videoHost, as in the room-info reply.
	 */
	private void exStartLive(PacketData packet) {
		packet.skip(20);
		int time = packet.readInt();
		int player = packet.readInt();
		String liveid = this.liveid = packet.readString(25, "utf-8");
		String url = packet.readString(packet.remaining(), "utf-8");
		videoHost = url + "/" + roomidx;
		stage.dispatchEvent(new RoomVideoEvent(this, RoomVideoEvent.VIDEO_START,
				videoHost ,liveid));
	}
	/**
	 * Inserted at position 0 of the shared queue. Its reply is handled under the getRoomWelcome
	 * label in exHttpEvent.
	 */
	private void getRoomWelcome() {
		HttpTask task = new HttpTask();
		task.url = "http://api.liveroom.example/phone/getchatprompt.ashx?roomidx=" + roomidx
				+ "&device=1&channel="+PrefKeys.APP_ID;
		task.label = "getRoomWelcome";
		HttpRequestQueue.getInstance().enqueueAt(task, 0);
		Logger.info("getRoomWelcome : " + task.url);
	}
	private void liveStop() {
		stage.dispatchEvent(new RoomVideoEvent(this, RoomVideoEvent.VIDEO_STOP,
				null , null));
	}
	/**
	 * Sent to the relay once it connects, with the socket's userId and sessionId in the header.
	 * When version matches, enterType and isHide are written as ints, with the password between
	 * them and 76 bytes skipped. Otherwise chatflag, enterType, from and isHide are written as
	 * single bytes, followed by the password.
	 */
	private void loginEdge() {
		if(version.contains("3.1.2")) {
			PacketData packetData = new PacketData(
					80, 1000,
					roomSocket.userId,
					60,
					roomSocket.sessionId);
			packetData.skip(20);
			packetData.writeInt(roomidx);
			packetData.writeString(sinaIdx);
			packetData.skip(40);
			packetData.writeInt((int) enterType);
			packetData.writeString(passWord);	
			packetData.skip(76);
			packetData.writeInt((int) isHide);
			roomSocket.sendToRelay(packetData.toByteArray());
		}else{
			PacketData packetData = new PacketData(
					76, 1000,
					roomSocket.userId,
					56,
					roomSocket.sessionId);
			
			packetData.skip(20);
			packetData.writeInt(roomidx);
			packetData.writeString(sinaIdx);
			packetData.skip(40);
			packetData.writeByte(chatflag);
			packetData.writeByte(enterType);
			packetData.writeByte(from);
			packetData.writeByte(isHide);
			packetData.writeString(passWord);
			roomSocket.sendToRelay(packetData.toByteArray());
		}
				
	}
	/**
	 * The packet is kept in failedLogin until the dialog button clears it. A known error index
	 * shows its message and any other code shows the busy dialog. The socket is destroyed in both
	 * cases.
	 */
	private void loginFailed(PacketData packet) {
		this.failedLogin = packet;
		int loginErr = failedLogin.readValue(8);
		if (loginErr >= 0 && loginErr < RoomLoginFailedError.msg.length) {
			alertDialog(RoomLoginFailedError.msg[loginErr]);
		} else {
			systemBusy(loginErr);
		}
		roomSocket.destroy();
	}

	/**
	 * Writes the same body layouts as loginEdge but sends to the center. The header gets 0 and
	 * chatflag where loginEdge uses the socket's userId and sessionId.
	 */
	private void loginRoom() {
		if(version.contains("3.1.2")) {
			PacketData packetData = new PacketData(
					80, 1000,
					0,
					60,
					chatflag);
			packetData.skip(20);
			packetData.writeInt(roomidx);
			packetData.writeString(sinaIdx);
			packetData.skip(40);
			packetData.writeInt((int) enterType);
			packetData.writeString(passWord);	
			packetData.skip(76);
			packetData.writeInt((int) isHide);
			roomSocket.sendToCenter(packetData.toByteArray());
		}else{
			PacketData packetData = new PacketData(
					76, 1000,
					0,
					56,
					chatflag);
			packetData.skip(20);
			packetData.writeInt(roomidx);
			packetData.writeString(sinaIdx);
			packetData.skip(40);
			packetData.writeByte(chatflag);
			packetData.writeByte(enterType);
			packetData.writeByte(from);
			packetData.writeByte(isHide);
			packetData.writeString(passWord);
			roomSocket.sendToCenter(packetData.toByteArray());
		}
	}

	/**
	 * Skips the header and parses the body in place. The cast needs the packet to be a
	 * PacketBuffer.
	 */
	private void loginSuccess(PacketData packetData) {
		packetData.skip(20);
		exLoginSuccess((PacketBuffer) packetData);
	}
	/**
	 * The payload is inflated only when the values at offsets 12 and 8 differ; when they match it
	 * is parsed as is. A decompression IOException shows the busy dialog.
	 */
	private void loginSuccessCompress(PacketData packetData) {
		PacketData cloneData = packetData;
		byte[] data = cloneData.getPayload();
		try {
			int a1 = packetData.readValue(12);
			int a2 = packetData.readValue(8);
			if(a1 != a2) {
				data = InflateUtil.inflate(data);
			}
			exLoginSuccess(new PacketBuffer(data));
		} catch (IOException e) {
			e.printStackTrace();
			systemBusy(JSON_ERROR);
		}
		
	}
	private void noBombNum(PacketData packetData) {
		showToast("对不起，该用户今天已经被炸出房间5次，不能再次被炸出房间！");
	}

	/**
	 * The dialog is posted first, then the socket is torn down.
	 */
	private void noNet() {
		alertDialog("网络已经中断，请退出房间！");
		if (roomSocket != null) {
			roomSocket.destroy();
		}
	}

	private void noPowerBomb(PacketData packetData) {
		showToast("对方拥有顶级防御，您不能炸他哦!");
	}

	/**
	 * Each call posts a drain. A later post may find the queue already empty because an earlier
	 * run took every packet.
	 */
	private void operateResponder(PacketData packetData) {
		packetOperateResponder.add(packetData);
		stage.handler.post(new Runnable() {
			public void run() {

				while (packetOperateResponder.size() > 0) {
					operateResponderUI(packetOperateResponder.remove(0));
				}

			}
		});
	}

	/**
	 * Body: timestamp, attacker id, target id. Code 7000 is sent as the operation. When the target
	 * is the local player, the dialog then finishes the activity. Unknown players are requested
	 * and the packet waits in laterPacket.
	 */
	private void roomBomb(PacketData packetData) {
		packetData.skip(20);
		int timestamp = packetData.readInt();
		int userid = packetData.readInt();
		int idxid = packetData.readInt();

		Player currentPlayer = playerManager.getPlayer(userid);
		Player targetPlayer = playerManager.getPlayer(idxid);
		if (currentPlayer != null && targetPlayer != null) {
			stage.dispatchEvent(new RoomOperateEvent(this,
					RoomOperateEvent.OPERATE, currentPlayer, targetPlayer,
					7000, packetData.readValue(16)));
			if (targetPlayer.idx == playerManager.localPlayer.idx) {
				alertDialog("你被炸出房间！");
			}
		} else {
			if (currentPlayer == null) {
				playerManager.requestPlayerInfo(userid);
			}
			if (targetPlayer == null) {
				playerManager.requestPlayerInfo(idxid);
			}
			laterPacket.add(packetData);
			return;
		}
	}

	/**
	 * 礼物送出
	 */
	private void sendGift(PacketData packet) {
		packet.skip(20);
		int time = packet.readInt();
		int sender = packet.readInt();//送礼者
		int receiver = packet.readInt();//收礼人
		int money = packet.readInt();
		int giftId = packet.readInt();
		int giftNum = packet.readInt();//礼物个数
		int bRich = packet.readInt();
		int isbin = packet.readInt();
		String senderName = packet.readString(30, "utf-8");
		String receiverName = packet.readString(30, "utf-8");
		Player sendPlayer = playerManager.getPlayer(sender);
		Player receivePlayer = playerManager.getPlayer(receiver);
		if (sendPlayer == null) {
			sendPlayer = new Player();
			sendPlayer.idx = sender;
			sendPlayer.userNameUnescape = senderName;
		}
		if (receivePlayer == null) {
			receivePlayer = new Player();
			receivePlayer.idx = receiver;
			receivePlayer.userNameUnescape = receiverName;
		}
		// With gift effects on, a gift id found in GlobalState.idSet only triggers the overlay and
		// returns before SEND_GIFT. For example, gift 5 in idSet shows its overlay and no gift
		// event.
		if(AppSettings.getInstance().IsGiftEffect) {
			int idx = 0;
			RoomViewManager.getInstance(stage.activity);
			Logger.info("showTexiaoGift ---------"+giftId);	
			if (giftId > 0 && GlobalState.idSet != null && GlobalState.idSet.size() > 0) {
				for(int id : GlobalState.idSet) {
					if(id == giftId) {
						idx = id;
						break;
					}
				}
			}
			if(idx > 0) {
				mHandler.sendMessage(mHandler.obtainMessage(GET_TEXIAO , idx , 0));
				return;
			}
		}
		stage.dispatchEvent(new SendGiftEvent(this, SendGiftEvent.SEND_GIFT,
				sendPlayer, receivePlayer, giftId, giftNum, packet
						.readValue(16)));
	}

	/**
	 * Two ints follow the header, and a value of 1 means true for each.
	 */
	private void setOutIn(PacketData packetData) {
		packetData.skip(20);
		isRoomClose = packetData.readInt() == 1;
		isShowOutIn = packetData.readInt() == 1;
	}

	private void setPost(PacketData packetData) {

		packetData.skip(20);
		roomNotice = packetData.readString(packetData.remaining(), "utf-8");
		stage.dispatchEvent(new RoomNoticeEvent(this,
				RoomNoticeEvent.ROOM_NOTICE, roomNotice));

	}

	/**
	 * Four ints follow the header. The third sets isForbidChat when it is 0, the opposite sense of
	 * the flags around it.
	 */
	private void setRoom(PacketData packetData) {
		packetData.skip(20);
		roomStatus = packetData.readInt();
		isShowOutIn = packetData.readInt() == 1;
		isForbidChat = packetData.readInt() == 0;
		isUseMicList = packetData.readInt() == 1;
	}
	/**
	 * 主播飘特效
	 */
	private void showEffect(PacketData packet) {
		packet.skip(20);
		int playerId = packet.readInt();
		int effectId = packet.readInt();
		String effectPath = packet.readString(20, "utf-8");
		Player player = playerManager.getPlayer(playerId);
		if (player != null) {
			stage.dispatchEvent(new EffectEvent(this,
					EffectEvent.SHOW_EFFECT, player, effectId , effectPath , packet
					.readValue(16)));
		}
	}
	/**
	 * 烟花
	 */
	private void showFireWork(PacketData packet) {
		packet.skip(20);
		int playerId = packet.readInt();
		int fireWorkId = packet.readInt();
		int giftId = packet.readInt();
		Player player = playerManager.getPlayer(playerId);
		Gift gift = GiftManager.getGift(giftId);
		if (player != null && gift != null) {
			stage.dispatchEvent(new FireWorkEvent(this,
					"SHOW_FIREWORK_GET_MONEY", player,
					fireWorkId, gift.name, packet
					.readValue(16)));
		}
	}

	/**
	 * The player is built from the packet, so no lookup is needed. The prize is price × multi ×
	 * num; for example price 1, multi 500, num 2 gives 1000. For the local player only multipliers
	 * 500 and 1000 are recorded in the result, the tips event is sent and a money refresh is
	 * requested. LUCKYGIFT_SHOW goes to everyone.
	 */
	private void showLuckGift(PacketData packetData) {
		final Player player = new Player();
		packetData.skip(20);

		int time = packetData.readInt();
		int playerId = player.idx = packetData.readInt();
		String name = player.userNameUnescape = packetData
				.readString(30, "utf-8");
		player.vipLevel = packetData.readInt();
		player.userLevel = packetData.readInt();
		int giftId = packetData.readInt();
		int multi = packetData.readInt();
		int num = packetData.readInt();
		final Gift gift = GiftManager.getGift(giftId);
		if (gift != null) {
			int money = gift.price * multi * num;
			String luckStr = multi + "倍大奖" + num + "次，获得" + money + "星币！";
			if (gift != null) {
				if (player.idx == playerManager.localPlayer.idx) {
					LuckGiftResult result = new LuckGiftResult();
					result.giftid = giftId;
					switch (multi) {
					case 500:
						result.multi500 = num;
						break;
					case 1000:
						result.multi1000 = num;
						break;
					}
					result.money = money;
					stage.dispatchEvent(new LuckyGiftEvent(this,
							"LUCKYGIFT_SHOW_TIPS"));
					updataUserMoney();
				}
				stage.dispatchEvent(new LuckyGiftEvent(this,
						"LUCKYGIFT_SHOW", player, gift.name,
						luckStr, packetData.readValue(16)));
			}
		}
	}

	/*
	 * 幸运礼物爆奖通知
	 */
	private void showLuckGiftSelf(PacketData packetData) {
		packetData.skip(20);
		int time = packetData.readInt();
		int playerId = packetData.readInt();
		String name = packetData.readString(30, "utf-8");
		int level = packetData.readInt();
		int viplevel = packetData.readInt();
		int giftId = packetData.readInt();
		int isentryrich = packetData.readInt();
		String packetContent = packetData.readString(
				packetData.remaining(), "utf-8");
		final Gift gift = GiftManager.getGift(giftId);
		if (gift != null) {
			if (playerId == playerManager.localPlayer.idx) {
				LuckGiftResult result = new LuckGiftResult();
				result.giftid = giftId;
				int moneyStart = packetContent.indexOf("得");
				int moneyEnd = packetContent.indexOf("星", moneyStart);
				if (moneyStart >= 0) {
					result.money = Integer.parseInt(packetContent.substring(
							moneyStart + 1, moneyEnd));
				}
				stage.dispatchEvent(new LuckyGiftEvent(this,
						"LUCKYGIFT_SHOW_TIPS"));
				stage.dispatchEvent(new LuckyGiftEvent(this,
						"LUCKYGIFT_SELF_SHOW",
						playerManager.localPlayer, gift.name,
						packetContent, packetData.readValue(16)));
				updataUserMoney();
			} else {
				Player from = playerManager.getPlayer(playerId);
				if (from != null) {
					stage.dispatchEvent(new LuckyGiftEvent(this,
							"LUCKYGIFT_OTHER_SHOW", from,
							gift.name, packetContent, packetData
									.readValue(16)));
				}
			}
		}
	}

	/**
	 * Always posts to the stage handler, so it can be called from the packet thread.
	 */
	private void showToast(final String str) {
		stage.handler.post(new Runnable() {
			public void run() {
				DisplayUtil.showToast(AppDisplay.current.activity, str);
			}
		});
	}
	
	/**
	 * Both players are built from the packet, with cno set to idx. An unknown gift gets an empty
	 * name and leaves countUnit unset.
	 */
	private void showTrack(PacketData packetData) {
		packetData.skip(20);
		Player from = new Player();
		Player toPlayer = new Player();
		from.idx = packetData.readInt();
		from.cno = from.idx;
		from.userNameUnescape = packetData.readString(30, "utf-8");
		toPlayer.idx = packetData.readInt();
		toPlayer.cno = toPlayer.idx;
		toPlayer.userNameUnescape = packetData.readString(30, "utf-8");
		int giftId = packetData.readInt();
		int number = packetData.readInt();
		PaodaoData data = new PaodaoData();
		data.sendPlayer = from;
		data.toPlayer = toPlayer;
		data.time = packetData.readValue(16);
		data.giftIdx = giftId;
		data.giftNum = number;
		Gift gift = GiftManager.getGift(giftId);
		if (gift == null) {
			data.giftName = "";
		} else {
			data.giftName = gift.name.toString();
			data.countUnit = gift.countUnit.toString();
			if (gift.isworld == 1) {
			}
		}
		stage.dispatchEvent(new PaodaoEvent(this,
				PaodaoEvent.SHOW_TRACK, data));
	}
	
	/**
	 * The code is ignored; every caller gets the same dialog.
	 */
	private void systemBusy(int code) {
		alertDialog(" 系统繁忙，稍后再试！");
	}
	
	/**
	 * Stores the text in noticeMsg before posting the toast to the stage thread.
	 */
	private void systemNotice(final String str) {
		noticeMsg = str;
		stage.handler.post(new Runnable() {
			public void run() {
				DisplayUtil.showToast(AppDisplay.current.activity, str);
			}
		});
	}

	/**
	 * Body: gift id, then its remaining stock.
	 */
	private void updataStock(PacketData packetData) {
		packetData.skip(20);
		int giftId = packetData.readInt();
		int stock = packetData.readInt();
		stage.dispatchEvent(new KcGiftEvent(this,
				"UPDATA_KC_GIFT_NUM", stock, giftId));
	}

	/**
	 * The new balance updates the money event, currentUser.ownerbill when a user is loaded, and
	 * the local player.
	 */
	private void updataUserMoney(PacketData packetData) {
		packetData.skip(20);
		int money = packetData.readInt();
		stage.dispatchEvent(new User_updataMoneyEvent(this,
				User_updataMoneyEvent.UPDATE_MONEY, money));
		if (currentUser != null) {
			currentUser.ownerbill = money;
		}
		playerManager.localPlayer.money = money;
	}

	/**
	 * The first int is read and discarded. After reading the counts, the local player is added
	 * again with code 1003.
	 */
	private void updataViewsNum(PacketData packetData) {
		packetData.skip(20);
		int currentViews = packetData.readInt();
		viewNum = packetData.readInt();//房间内人数
		managerNum = packetData.readInt();
		playerManager.addPlayer(playerManager.localPlayer,
				1003);
	}

	private void welcomeUserlogin(PacketData packetData) {

		packetData.skip(20);
		Player player = Player.exByte(packetData, false);
		player.enterTime = packetData.readValue(16);
		if (player != null && player.hasFace) {
			stage.dispatchEvent(new ChatEvent(this, ChatEvent.USER_WELCOME, player,
					null, null, packetData.readValue(16)));
		}
	}



	/**
	 * 1 when the loaded user is stealthed. Sent in both login layouts.
	 */
	public byte isHide;
	/**
	 * Written as a byte in the second login layout and passed to the PacketData constructor in
	 * loginRoom.
	 */
	public byte chatflag = 1;
	/**
	 * Set to 1 after a good key reply, and left at 0 when no user is loaded.
	 */
	public byte enterType;
	public String passWord = "";
	/**
	 * Stays "0" unless the key reply succeeds, which replaces it with the user's idx.
	 */
	public String sinaIdx = "0";
	/**
	 * Set by destroy. exEvent, exPacket and alertDialog check it.
	 */
	boolean isdestroy;
	PacketData failedLogin;
	String noticeMsg;
	private byte from = 1;

	private PacketData bomb_failed_packet;
	/**
	 * Holds packets whose players were unknown. Replayed in order on PLAYER_INFO_LOADED.
	 */
	private Vector<PacketData> laterPacket = new Vector<PacketData>();

	/**
	 * 是否拥有禁言权限
	 */
	public boolean checkforbidSpeak(Player player) {
		boolean result = false;
		if (playerManager.localPlayer.idx != player.idx) {

			if (playerManager.localPlayer.identity <= 4
					|| playerManager.localPlayer.userLevel >= 100
					|| playerManager.localPlayer.identity == 9) {
				if (player.vipLevel != 100) {
					if (playerManager.localPlayer.vipLevel == 100) {

						result = true;
					} else if (playerManager.localPlayer.vipLevel != 90
							&& player.identity != 8 && player.vipLevel != 90
							&& player.identity != 1 && player.userLevel <= 99
							&& player.vipLevel <= 4) {
						if (playerManager.localPlayer.vipLevel > 4) {
							result = true;
						} else {
							if (player.vipLevel == 4) {
								result = false;
							} else {
								if (playerManager.localPlayer.vipLevel == 4) {
									result = true;

								} else {
									if (playerManager.localPlayer.identity == 1) {
										result = true;
									} else {
										if (player.identity == 9) {
											result = false;
										} else {

											if (playerManager.localPlayer.vipLevel == 3) {
												result = true;

											} else {
												if (player.vipLevel == 3) {
													result = false;
												} else {
													if (playerManager.localPlayer.userLevel > 99) {
														result = true;

													} else {
														if (player.vipLevel == 2) {
															result = false;
														} else {
															if (playerManager.localPlayer.identity == 9) {
																result = true;

															} else {
																if (player.identity == 3) {
																	result = false;
																} else {
																	if (playerManager.localPlayer.vipLevel == 2) {
																		result = true;

																	} else {
																		if (player.vipLevel == 1) {
																			result = false;
																		} else {

																			if (playerManager.localPlayer.identity == 3) {
																				result = true;
																			} else {

																				if (player.userLevel > 2) {
																					result = false;
																				} else {
																					if (playerManager.localPlayer.vipLevel == 1) {
																						result = true;
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 是否拥有踢下人权限
	 */
	public boolean checkforbidTren(Player player) {
		boolean result = false;
		if (playerManager.localPlayer.idx != player.idx) {

			if (playerManager.localPlayer.identity <= 4
					|| playerManager.localPlayer.userLevel >= 100
					|| playerManager.localPlayer.identity == 9) {
				if (player.vipLevel != 100) {
					if (playerManager.localPlayer.vipLevel == 100) {

						result = true;
					} else if (playerManager.localPlayer.vipLevel != 90
							&& player.identity != 8 && player.vipLevel != 90
							&& player.identity != 1 && player.userLevel <= 99
							&& player.vipLevel <= 4) {

						if (playerManager.localPlayer.vipLevel >= 3) {
							result = true;
						} else {
							if (player.vipLevel < 2) {
								if (playerManager.localPlayer.identity == 1) {
									result = true;
								} else {
									if (player.identity == 9) {
										result = false;
									} else {
										if (playerManager.localPlayer.identity == 9) {
											result = true;

										} else {
											if (player.vipLevel == 1) {
												result = false;
											} else {
												if (player.identity == 3) {
													result = false;
												} else {
													if (playerManager.localPlayer.userLevel > 99) {
														result = true;

													} else {
														if (playerManager.localPlayer.vipLevel == 2) {
															result = true;

														} else {
															if (playerManager.localPlayer.identity == 3) {
																result = true;
															}
														}
													}
												}
											}
										}

									}
								}
							}

						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public void destroy() {
		if (playerManager != null)
			playerManager.removeEventListener(PlayerEvent.PLAYER_INFO_LOADED, this);

		if (stage != null) {
			stage.removeEventListener(PlayerEvent.OUT_PLAYER, this);
			stage.removeEventListener(PlayerEvent.UNCHAT_PLAYER, this);
			stage.removeEventListener(PlayerEvent.RECHAT_PLAYER, this);
			stage.removeEventListener("SYSTEM_NO_NET", this);
			stage.removeEventListener(UIEvent.ROOM_WELCOME, this);
		}	
		isdestroy = true;
		HttpRequestQueue.getInstance().removeEventListener(HttpEvent.HTTP_COMPLETE, this);
		HttpRequestQueue.getInstance().removeEventListener(HttpEvent.HTTP_ERROR, this);
		if (roomSocket != null) {
			roomSocket.removeEventListener(SocketEvent.CONNECT_CENTER, this);
			roomSocket.removeEventListener(SocketEvent.CONNECT_RELAY, this);
			roomSocket.removeEventListener("GET_SOCKET_PACKET", this);
			roomSocket.removeEventListener(SocketEvent.SOCKET_CLOSE, this);
			roomSocket.destroy();
			roomSocket = null;
		}
		if (playerManager != null) {
			playerManager.destroy();
			playerManager = null;
		}
        if(stage.activity != null){
        	RoomViewManager.getInstance(stage.activity).release();
		}
		super.destroy();
	}

	@Override
	public void exEvent(final BaseEvent event) {
		if(!isdestroy)
		if (event.eventType == HttpEvent.HTTP_ERROR) {
			exHttpEvent((HttpEvent) event);
		} else if (event.eventType == HttpEvent.HTTP_COMPLETE) {
			exHttpEvent((HttpEvent) event);
		} else if (event.eventType == "GET_SOCKET_PACKET") {
			exPacket(((PacketEvent) event).packet);
		} else if (event.eventType == SocketEvent.CONNECT_CENTER) {
			loginRoom();
		} else if (event.eventType == SocketEvent.CONNECT_RELAY) {
			loginEdge();
		} else if (event.eventType == PlayerEvent.PLAYER_INFO_LOADED) {
			// replay packets that waited for player info
			Vector<PacketData> packets = new Vector<PacketData>();
			while (laterPacket.size() > 0) {
				packets.add(laterPacket.remove(0));
			}
			while (packets.size() > 0) {
				exPacket(packets.remove(0));
			}
		} else {
			// Handles the stage's player events and the no-network signal.
			if (event.getShortName().equals("PlayerEvent")) {
				exPlayerEvent((PlayerEvent) event);
			}

			if (event.eventType == "SYSTEM_NO_NET") {
				noNet();
			}
		}
	}

	/**
	 * With no user loaded, it connects straight away with sinaIdx "0", an empty password and
	 * enterType 0.
	 */
	public void getRoomKey() {

		if (currentUser != null ) {
			HttpTask task = new HttpTask();
			task.url = "http://api.liveroom.example/phone/gettoken.ashx?useridx=" + currentUser.idx
					+ "&roomidx=" + roomidx + "&sign=" + currentUser.sign;
			task.label = "getRoomKey";
			HttpRequestQueue.getInstance().enqueueAt(task, 0);
		} else {
			connectToChatServer();
		}
	}

	/**
	 * True when videoRoomType equals RoomConstants.defaultCount.
	 */
	public boolean isMany() {
		return videoRoomType == RoomConstants.defaultCount;
	}

	/**
	 * The 12-byte body holds roomidx, actor id and target id, and is sent to the center.
	 */
	public void operateAction(int operate, int targetId, int destId) {
		PacketData packetData = new PacketData(
				32, operate, 0,
				12, 0);
		packetData.skip(20);
		packetData.writeInt(roomidx);
		packetData.writeInt(targetId);
		packetData.writeInt(destId);
		roomSocket.sendToCenter(packetData.toByteArray());
	}

	/**
	 * Same as the three-argument form, with a fourth int type added to a 16-byte body.
	 */
	public void operateAction(int operate, int targetId, int destId, int type) {
		PacketData packetData = new PacketData(
				36, operate, 0,
				16, 0);
		packetData.skip(20);
		packetData.writeInt(roomidx);
		packetData.writeInt(targetId);
		packetData.writeInt(destId);
		packetData.writeInt(type);
		roomSocket.sendToCenter(packetData.toByteArray());
	}

	/**
	 * Needs hasOutPower and also checkforbidTren. Sends operation 1900 with type 1.
	 */
	public void outPlayer(Player player) {
		if (playerManager.localPlayer.hasOutPower()) {
			if (player != null) {
				if(checkforbidTren(player)){
					operateAction(1900, playerManager.localPlayer.idx,
							player.idx, 1);
				}else{
					DisplayUtil.showToast(AppDisplay.current.activity, "没有权限！");
				}
				
			} else {
				DisplayUtil.showToast(AppDisplay.current.activity, "对方不在房间！");
			}

		} else {
			DisplayUtil.showToast(AppDisplay.current.activity, "没有权限！");
		}
	}

	/**
	 * Only hasChatControlPower is checked here, not the checkforbidSpeak ladder. Sends operation
	 * 1800.
	 */
	public void rechatPlayer(Player player) {
		if (playerManager.localPlayer.hasChatControlPower()) {
			if (player != null) {
				operateAction(1800,
						playerManager.localPlayer.idx, player.idx);
			} else {
				DisplayUtil.showToast(AppDisplay.current.activity, "对方不在房间！");
			}

		} else {
			DisplayUtil.showToast(AppDisplay.current.activity, "没有权限！");
		}
	}
	
	/**
	 * Returns the value from sendToCenter. The socket must already exist.
	 */
	public int sendBytes(byte[] data) {
		return roomSocket.sendToCenter(data);
	}

	/**
	 * Entry point of the session. Its reply, labelled getRoomInfo, starts the rest of the login
	 * chain.
	 */
	public void start() {
		HttpTask task = new HttpTask();		
		task.url = "http://api.liveroom.example/phone/getroomliveinfo.ashx?roomidx=" + roomidx
				+ "&device=1&channel=0,"+PrefKeys.APP_ID;
		task.label = "getRoomInfo";		
		HttpRequestQueue.getInstance().enqueueAt(task, 0);
		Logger.info("start : " + task.url);
	}

	/**
	 * Needs hasChatControlPower and checkforbidSpeak before sending operation 1700.
	 */
	public void unchatPlayer(Player player) {
		if (playerManager.localPlayer.hasChatControlPower()) {
			if (player != null) {
				if(!checkforbidSpeak(player)){
					DisplayUtil.showToast(AppDisplay.current.activity, "没有权限！");
				}else{
					operateAction(1700,
							playerManager.localPlayer.idx, player.idx);
				}
			} else {
				DisplayUtil.showToast(AppDisplay.current.activity, "对方不在房间！");
			}

		} else {
			DisplayUtil.showToast(AppDisplay.current.activity, "没有权限！");
		}

	}

	/**
	 * 更新用户星币
	 */
	public void updataUserMoney() {
		PacketData packetData = new PacketData(
				28,
				1411, 0,
				8, 0);
		packetData.skip(20);
		packetData.writeInt(roomidx);
		packetData.writeInt(playerManager.localPlayer.idx);
        sendBytes(packetData.toByteArray());
	}

	
	/**
	 * Filled from the getRoomWelcome reply just before ROOM_WELCOME is dispatched.
	 */
	public String welcomeString = "";//欢迎语
}
