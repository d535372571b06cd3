package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivitor.framework.richtext.RichTextView;
import logic.util.StringUtil;
import com.loopj.android.http.RequestParams;

import logic.event.BaseEvent;
import logic.event.ChatEvent;
import logic.event.EffectEvent;
import logic.event.EventListener;
import logic.event.FireWorkEvent;
import logic.event.HttpEvent;
import logic.event.LuckyGiftEvent;
import logic.event.PlayerEvent;
import logic.event.RichTextTouchEvent;
import logic.event.RoomEvent;
import logic.event.RoomNoticeEvent;
import logic.event.RoomOperateEvent;
import logic.event.RoomTabEvent;
import logic.event.SendGiftEvent;
import logic.event.UIEvent;
import logic.net.HttpHelper;
import logic.net.HttpRequestQueue;
import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.AppSettings;
import logic.vo.User;
import logic.vo.room.Player;
import logic.vo.room.RoomSystemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间主界面上的消息显示层
 */
public final class RoomMessageLayout extends RelativeLayout implements
        EventListener {
    private static Bitmap sharedBitmap;
    private static Canvas sharedCanvas = new Canvas();
    private NoticeView topMessageView;
    private NoticeView bottomMessageView;
    private MessageListView effectView;
    private Room_rank_show rankView;
    private View currentView;
    private Room_gift giftView;
    private GiftMenuView fireworkView;
    private PlayerActionMenu welcomeView;
    private PlayerListView luckyView;
    public AppDisplay room;
    private int padding = 0;
    private String sysInfoAction = "getsysinfo";

    public RoomMessageLayout(Context context, AppDisplay room, int height) {
        super(context);
        this.room = room;
        this.room.addEventListener(RoomTabEvent.TAB_CHANGE, this);
        this.setBackgroundColor(Color.parseColor("#f4f4f4"));
        padding = DisplayUtil.dipToPx(ChatInputView.barHeightDp,
                App.displayMetrics.scaledDensity) << 1;
        if (sharedBitmap == null) {
            sharedBitmap = Bitmap.createBitmap(App.getScreenWidth(), (height - padding) * RichTextView.scale, Bitmap.Config.ARGB_8888);
        }
        topMessageView = new NoticeView(context, height - padding, sharedBitmap, sharedCanvas);
        bottomMessageView = new NoticeView(context, height - padding, sharedBitmap, sharedCanvas);
        effectView = new MessageListView(context, height);
        giftView = new Room_gift(context, height);
        fireworkView = new GiftMenuView(context, height);
        rankView = new Room_rank_show(context, height, room.room.idx);
        welcomeView = new PlayerActionMenu(context);
        luckyView = new PlayerListView(context, padding);
        addView(topMessageView);
        addView(bottomMessageView);
        addView(effectView);
        addView(giftView);
        addView(fireworkView);
        addView(rankView);
        addView(welcomeView);
        addView(luckyView);
        effectView.setVisibility(View.INVISIBLE);
        bottomMessageView.setVisibility(View.INVISIBLE);
        giftView.setVisibility(View.INVISIBLE);
        fireworkView.setVisibility(View.INVISIBLE);
        rankView.setVisibility(View.INVISIBLE);
        welcomeView.setVisibility(View.INVISIBLE);
        luckyView.setVisibility(View.INVISIBLE);
        currentView = topMessageView;
        this.room.addEventListener(ChatEvent.PUBLIC_MESSAGE, this);
        this.room.addEventListener(ChatEvent.PRIVATE_CHAT, this);
        this.room.addEventListener(ChatEvent.CHAT, this);
        this.room.addEventListener(ChatEvent.PRIVATE_TEXT, this);
        this.room.addEventListener(ChatEvent.PUBLIC_TEXT, this);
        this.room.addEventListener(ChatEvent.JOIN, this);
        this.room.addEventListener("LUCKYGIFT_SELF_SHOW", this);
        this.room.addEventListener("LUCKYGIFT_OTHER_SHOW", this);
        this.room.addEventListener("LUCKYGIFT_SHOW", this);

        this.room.addEventListener("SHOW_FIREWORK_GET_MONEY", this);
        this.room.addEventListener(SendGiftEvent.SEND_GIFT, this);
        this.room.addEventListener(RoomNoticeEvent.NOTICE, this);
        this.room.addEventListener(RoomNoticeEvent.GAME, this);
        this.room.addEventListener(UIEvent.SHOW_GIFT, this);
        this.room.addEventListener(UIEvent.SHOW_RANK, this);
        this.room.addEventListener(RoomOperateEvent.OPERATE, this);
        this.room.addEventListener(UIEvent.SHOW_CHAT, this);
        this.room.addEventListener(EffectEvent.SHOW_EFFECT, this);
        this.room.addEventListener(RoomEvent.ROOM_UPDATED, this);
        this.room.addEventListener(RoomEvent.ROOM_CHANGED, this);
        this.room.room.playerManager.addEventListener(PlayerEvent.PLAYER_ADDED, this);

        App.instance.addEventListener(UIEvent.CLOSE_PANELS, this);
        App.instance.addEventListener(UIEvent.CLOSE_ALL, this);
        App.instance.addEventListener(UIEvent.CLOSE_MENUS, this);
        App.instance.addEventListener(RichTextTouchEvent.PLAYER_CLICK, this);
        App.instance.addEventListener(RichTextTouchEvent.LINK_CLICK, this);
        App.instance.addEventListener(UIEvent.SHOW_WELCOME, this);
        HttpRequestQueue.getInstance().addEventListener(HttpEvent.SUCCESS, this);
        HttpRequestQueue.getInstance().addEventListener(HttpEvent.FAILURE, this);
    }

    private void switchView(View targetView) {
        if (targetView != giftView && targetView != rankView) {
            this.currentView = targetView;
        }
        setViewVisible(topMessageView, targetView);
        setViewVisible(effectView, targetView);
        setViewVisible(rankView, targetView);
        setViewVisible(bottomMessageView, targetView);
        setViewVisible(giftView, targetView);
        setViewVisible(fireworkView, targetView);
        setViewVisible(luckyView, targetView);
    }

    private static void setViewVisible(View view, View targetView) {
        if (view == targetView) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showSystemInfo(RoomSystemInfo sysInfo, boolean notice) {
        NoticeView view = null;
        if (notice) {
            view = topMessageView;
        } else {
            view = bottomMessageView;
        }
        if (view != null) {
            Player sender = new Player();
            sender.identity = 1;
            sender.idx = App.instance.room.roomidx;
            sender.cno = App.instance.room.roomcno;
            sender.anchorLevel = App.instance.room.anchorLever;
            sender.userName = sender.userNameUnescape = App.instance.room.roomerName;
            Player receiver = new Player();
            receiver.isSelf = true;
            User user = LoginSession.getInstance().loadUser();
            if (user != null) {
                receiver.identity = 6;
                receiver.cno = (int) user.cno;
                receiver.idx = (int) user.idx;
                receiver.vipLevel = user.level;
            }
            view.addChat(sender, receiver, sysInfo.content,
                    (int) (System.currentTimeMillis() / 1000), false);
        }
    }

    public final void release() {
        this.room.removeEventListener(RoomTabEvent.TAB_CHANGE, this);
        this.room.removeEventListener(ChatEvent.PUBLIC_MESSAGE, this);
        this.room.removeEventListener(ChatEvent.PRIVATE_CHAT, this);
        this.room.removeEventListener(ChatEvent.CHAT, this);
        this.room.removeEventListener(ChatEvent.PRIVATE_TEXT, this);
        this.room.removeEventListener(ChatEvent.PUBLIC_TEXT, this);
        this.room.removeEventListener(ChatEvent.JOIN, this);
        this.room.removeEventListener("LUCKYGIFT_SELF_SHOW", this);
        this.room.removeEventListener("LUCKYGIFT_OTHER_SHOW", this);
        this.room.removeEventListener("LUCKYGIFT_SHOW", this);


        this.room.removeEventListener("SHOW_FIREWORK_GET_MONEY", this);
        this.room.removeEventListener(SendGiftEvent.SEND_GIFT, this);
        this.room.removeEventListener(RoomNoticeEvent.NOTICE, this);
        this.room.removeEventListener(RoomNoticeEvent.GAME, this);
        this.room.removeEventListener(UIEvent.SHOW_GIFT, this);
        this.room.removeEventListener(UIEvent.SHOW_RANK, this);
        this.room.removeEventListener(RoomOperateEvent.OPERATE, this);
        this.room.removeEventListener(UIEvent.SHOW_CHAT, this);
        this.room.removeEventListener(EffectEvent.SHOW_EFFECT, this);
        this.room.removeEventListener(PlayerEvent.PLAYER_ADDED, this);
        App.instance.removeEventListener(UIEvent.CLOSE_PANELS, this);
        App.instance.removeEventListener(UIEvent.CLOSE_ALL, this);
        App.instance.removeEventListener(UIEvent.CLOSE_MENUS, this);
        App.instance.removeEventListener(RichTextTouchEvent.PLAYER_CLICK, this);
        App.instance.removeEventListener(RichTextTouchEvent.LINK_CLICK, this);

        this.room.removeEventListener(RoomEvent.ROOM_UPDATED, this);
        this.room.removeEventListener(RoomEvent.ROOM_CHANGED, this);

        App.instance.removeEventListener(UIEvent.SHOW_WELCOME, this);

        HttpRequestQueue.getInstance().removeEventListener(HttpEvent.SUCCESS, this);
        HttpRequestQueue.getInstance().removeEventListener(HttpEvent.FAILURE, this);
        if (topMessageView != null) {
            topMessageView.clear();
        }
        topMessageView = null;
        if (effectView != null) {
            effectView.release();
        }
        effectView = null;
        if (rankView != null) {
            rankView.clearTabs();
        }
        rankView = null;
        if (bottomMessageView != null) {
            bottomMessageView.clear();
        }
        bottomMessageView = null;
        if (giftView != null) {
            giftView.destroy();
        }
        giftView = null;
        if (fireworkView != null) {
            fireworkView.release();
        }
        fireworkView = null;
        currentView = null;
        if (luckyView != null) {
            luckyView.release();
            luckyView = null;
        }

        removeAllViews();
    }

    @Override
    public final void exEvent(BaseEvent event) {
        if (event.eventType == HttpEvent.SUCCESS) {
            HttpEvent httpEvent = (HttpEvent) event;
            if (httpEvent.response.label.equals(sysInfoAction)) {
                try {
                    JSONArray array = new JSONArray(httpEvent.response.response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        RoomSystemInfo sysInfo = new RoomSystemInfo();
                        sysInfo.title = obj.getString("title");
                        sysInfo.content = obj.getString("content");
                        sysInfo.color = obj.getString("color");
                        sysInfo.area = obj.getInt("area");
                        sysInfo.url = obj.getString("url");
                        sysInfo.type = obj.getString("type");
                        sysInfo.ratetime = obj.getInt("ratetime");
                        sysInfo.inserttime = obj.getString("inserttime");
                        switch (sysInfo.area) {
                            case 0:
                                if (bottomMessageView != null) {
                                    bottomMessageView.addSystemInfo(sysInfo);
                                }
                                break;
                            case 1:
                                if (topMessageView != null) {
                                    topMessageView.addSystemInfo(sysInfo);
                                }
                                break;
                            case 2:
                                showSystemInfo(sysInfo, false);
                                break;
                            case 3:
                                showSystemInfo(sysInfo, true);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (event.eventType == RoomTabEvent.TAB_CHANGE) {
            RoomTabEvent roomTabEvent = (RoomTabEvent) event;
            if (roomTabEvent.tabName.equals(GiftTabBar.tabNames[0])) {
                switchView(topMessageView);
            }
            if (roomTabEvent.tabName.equals(GiftTabBar.tabNames[2])) {
                switchView(effectView);
            }
            if (roomTabEvent.tabName.equals(GiftTabBar.tabNames[1])) {
                switchView(bottomMessageView);
            }
            if (roomTabEvent.tabName.equals(GiftTabBar.tabNames[3])) {
                switchView(fireworkView);
            }
        } else if (event.eventType == SendGiftEvent.SEND_GIFT) {
            SendGiftEvent sendGiftEvent = (SendGiftEvent) event;
            if (topMessageView != null) {
                topMessageView.addGift(sendGiftEvent.sender,
                        sendGiftEvent.receiver, sendGiftEvent.giftId,
                        sendGiftEvent.count, sendGiftEvent.comboCount);
                if (AppSettings.getInstance().IsGiftEffect && App.instance.room.playerManager != null) {
                    Player receiver = App.instance.room.playerManager
                            .getPlayer(sendGiftEvent.sender.idx);
                    post(new GiftEffectRunnable(this, sendGiftEvent, receiver));
                }
            }
        } else if (event.eventType == RoomNoticeEvent.NOTICE) {
            RoomNoticeEvent roomNoticeEvent = (RoomNoticeEvent) event;
            if (topMessageView != null) {
                topMessageView.setNotice(roomNoticeEvent.notice);
            }
        } else if (event.eventType == RoomNoticeEvent.GAME) {
            RoomNoticeEvent roomNoticeEvent = (RoomNoticeEvent) event;
            if (topMessageView != null) {
                topMessageView.addGame(roomNoticeEvent.gameInfo);
            }
        } else if (event.eventType == UIEvent.SHOW_WELCOME) {
            bottomMessageView.addSystemText(room.room.welcomeString);
            App.instance.removeEventListener(UIEvent.SHOW_WELCOME, this);

        } else if (event.getShortName().indexOf("ChatEvent") >= 0) {
            ChatEvent ce = (ChatEvent) event;
            if (ce == null || App.instance == null
                    || App.instance.room == null) {
                return;
            }
            if (ce.eventType == ChatEvent.PUBLIC_MESSAGE
                    && topMessageView != null) {
                topMessageView.addMessage(ce.sender, ce.message, ce.channel);
            }
            if (ce.eventType == ChatEvent.CHAT) {
                if (App.instance.room.playerManager == null
                        || App.instance.room.playerManager.localPlayer == null) {
                    return;
                }
                if (ce.sender.idx == App.instance.room.playerManager.localPlayer.idx
                        || ce.receiver.idx == App.instance.room.playerManager.localPlayer.idx) {
                    if (bottomMessageView != null) {
                        bottomMessageView.addChat(ce.sender, ce.receiver,
                                ce.message, ce.channel, false);
                    }
                    App.instance
                            .dispatchEvent(new UIEvent(this, UIEvent.PRIVATE_MESSAGE_ARRIVED));

                } else if (topMessageView != null) {
                    topMessageView.addChat(ce.sender, ce.receiver,
                            ce.message, ce.channel, false);
                }
            }
            if (ce.eventType == ChatEvent.PRIVATE_CHAT) {
                if (bottomMessageView != null) {
                    bottomMessageView.addChat(ce.sender, ce.receiver,
                            ce.message, ce.channel, true);
                }
                App.instance.dispatchEvent(new UIEvent(this, UIEvent.PRIVATE_MESSAGE_ARRIVED));
            }
            if (ce.eventType == ChatEvent.PUBLIC_TEXT
                    && topMessageView != null) {
                topMessageView.addText(ce.message, ce.channel);
            }
            if (ce.eventType == ChatEvent.PRIVATE_TEXT) {
                if (bottomMessageView != null) {
                    bottomMessageView.addText(ce.message, ce.channel);
                }
                App.instance.room.updataUserMoney();
                App.instance.dispatchEvent(new UIEvent(this, UIEvent.PRIVATE_MESSAGE_ARRIVED));
            }
            if (ce.eventType == ChatEvent.JOIN
                    && topMessageView != null) {
                topMessageView.addJoin(ce.sender, ce.channel);
            }
        } else if (event.eventType == EffectEvent.SHOW_EFFECT) {
            EffectEvent ee = (EffectEvent) event;
            if (topMessageView != null) {
                topMessageView.showEffect(ee.player, ee.effectId,
                        ee.effectPath, ee.duration);
            }
        } else if (event.eventType == UIEvent.SHOW_GIFT) {
            switchView(giftView);
        } else if (event.eventType == UIEvent.SHOW_RANK) {
            switchView(rankView);
        } else if (event.eventType == UIEvent.SHOW_CHAT) {
            switchView(topMessageView);
        } else if (event.eventType == UIEvent.CLOSE_ALL) {
            if (giftView.getVisibility() == View.VISIBLE
                    || rankView.getVisibility() == View.VISIBLE) {
                switchView(currentView);
            }
            if (welcomeView.getVisibility() == View.VISIBLE) {
                welcomeView.setVisibility(View.INVISIBLE);
            }
            if (luckyView.getVisibility() == View.VISIBLE) {
                luckyView.setVisibility(View.INVISIBLE);
            }
        } else if (event.eventType == UIEvent.CLOSE_PANELS) {
            if (giftView.getVisibility() == View.VISIBLE
                    || rankView.getVisibility() == View.VISIBLE) {
                switchView(currentView);
            }
        } else if (event.eventType == RoomOperateEvent.OPERATE) {
            final RoomOperateEvent operateEvent = (RoomOperateEvent) event;
            if (topMessageView != null) {
                topMessageView.addOperate(operateEvent.operator,
                        operateEvent.target, operateEvent.operateType,
                        operateEvent.result);
            }
        } else if (event.eventType == "LUCKYGIFT_OTHER_SHOW") {
            LuckyGiftEvent eve = (LuckyGiftEvent) event;
            if (topMessageView != null) {
                topMessageView.addLuckyGift(eve.player, eve.nickname, eve.giftName, eve.count);
            }
        } else if (event.eventType == "LUCKYGIFT_SELF_SHOW") {
            LuckyGiftEvent eve = (LuckyGiftEvent) event;
            if (bottomMessageView != null) {
                bottomMessageView.addLuckyGift(eve.player, eve.nickname, eve.giftName, eve.count);
            }
            App.instance.dispatchEvent(new UIEvent(this, UIEvent.PRIVATE_MESSAGE_ARRIVED));
        } else if (event.eventType == "LUCKYGIFT_SHOW") {
            LuckyGiftEvent eve = (LuckyGiftEvent) event;
            if (topMessageView != null) {
                topMessageView.addLuckyGift(eve.player, eve.nickname, eve.giftName, eve.count);
            }
        } else if (event.eventType == "SHOW_FIREWORK_GET_MONEY") {
            FireWorkEvent eve = (FireWorkEvent) event;
            if (topMessageView != null) {
                topMessageView.addFirework(eve.player, eve.fireworkId, eve.message, eve.amount);
            }
            App.instance.dispatchEvent(new UIEvent(this, UIEvent.PRIVATE_MESSAGE_ARRIVED));
        } else if (event.eventType == RichTextTouchEvent.PLAYER_CLICK) {
            RichTextTouchEvent touchEvent = (RichTextTouchEvent) event;
            if (touchEvent.position != App.instance.room.playerManager.localPlayer.idx) {
                Player player = App.instance.room.playerManager
                        .getPlayer(touchEvent.position);
                App.instance.dispatchEvent(new PlayerEvent(this,
                        PlayerEvent.PLAYER_SELECTED, player));
            }
        } else if (event.eventType == RichTextTouchEvent.LINK_CLICK) {
            RichTextTouchEvent touchEvent = (RichTextTouchEvent) event;
            Logger.debug("chat link--------" + touchEvent.span.tag);
            if ("game".equals(touchEvent.span.linkTarget)) {
                String gameid = touchEvent.span.tag;
                if (StringUtil.isEmpty(gameid)) {
                    return;
                }
                LoginSession loginSession = LoginSession.getInstance();
                User user = loginSession.loadUser();
                if (user == null) {
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("device", "1");
                params.put("useridx", user.idx + "");
                params.put("sign", user.sign);
                params.put("gameId", gameid + "");

                HttpHelper.get("https://api.liveroom.example/phone/getGameUrl.ashx",
                        params, new GameUrlResponseHandler(this));

            }
        } else if (event.eventType == UIEvent.CLOSE_MENUS) {
            if (welcomeView.getVisibility() == View.VISIBLE) {
                welcomeView.setVisibility(View.INVISIBLE);
            }
            if (luckyView.getVisibility() == View.VISIBLE) {
                luckyView.setVisibility(View.INVISIBLE);
            }
        } else if (event.eventType == PlayerEvent.PLAYER_ADDED) {
            PlayerEvent pe = (PlayerEvent) event;
            topMessageView.addPlayer(pe.player);
        } else if (event.eventType == RoomEvent.ROOM_UPDATED) {

        } else if (event.eventType == RoomEvent.ROOM_CHANGED) {
            rankView.loadRank(room.room.idx);
        }
    }
}
