/*
 * Hosts the gift panel as a WebView running a local HTML page and keeps it in step with room
 * events. The constructor subscribes this view to stage and HTTP-queue events and requests the
 * user's gift stock. exEvent stores incoming data in fields (room, kcData, delKcNum, delKcIdx,
 * leftMony, addPlayer) and posts tasks to the UI thread to act on it. The page loads the first
 * time the view becomes visible and calls back through GiftJavaScriptInterface, whose htmlReady
 * posts JsReadyTask. destroy, called directly or on StageEvent.CLOSE, unsubscribes every listener
 * and releases the WebView.
 */
package com.brivitor.framework.view.room;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brivitor.framework.activity.Room_Pay;

import java.util.Vector;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.HttpEvent;
import logic.event.KcGiftEvent;
import logic.event.PlayerEvent;
import logic.event.RoomEvent;
import logic.event.StageEvent;
import logic.event.UIEvent;
import logic.event.User_updataMoneyEvent;
import logic.net.HttpRequestQueue;
import logic.net.HttpTask;
import logic.net.packet.PacketData;
import logic.session.LoginSession;
import logic.util.GiftManager;
import logic.vo.User;
import logic.vo.room.Gift;
import logic.vo.room.GiftPackVo;
import logic.vo.room.Player;
import logic.vo.room.Room;

import org.json.JSONException;
import org.json.JSONObject;

public class Room_gift extends LinearLayout implements EventListener {

	/**
	 * Created on the constructing thread, so work posted through it runs there; the bridge
	 * callbacks and the stock reply use it.
	 */
	Handler mHandler = new Handler();
	WebView webView;
	private int height;
	Room room;
	/**
	 * Raw msg string of the gift-stock reply, set just before SetGiftKcDataTask is posted.
	 */
	String kcData;
	/**
	 * Whether gift.html has been loaded; once it has, later showings call hideList() in the page
	 * instead of reloading it.
	 */
	private boolean isLoadWeb = false;
	/**
	 * exEvent reads this to choose between calling addSender in the page and queuing the player in
	 * addPlayer.
	 */
	boolean isJsReady = false;
	/**
	 * Both stay -1 until an UPDATA_KC_GIFT_NUM event for a known gift sets the count and gift id,
	 * just before UpdateKcNumTask is posted.
	 */
	int delKcNum = -1;
	int delKcIdx = -1;
	/**
	 * Players that entered or were selected while isJsReady was false.
	 */
	Vector<Player> addPlayer = new Vector<Player>();
	/**
	 * Latest money value from an UPDATA_MONEY event, stored before UpdateMoneyTask is posted.
	 */
	int leftMony = 0;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public Room_gift(Context context, int h) {
		super(context);
		this.height = h;
		this.setLayoutParams(new LayoutParams(App.getScreenWidth(), h));

		webView = new WebView(context);
		webView.setLayoutParams(new LayoutParams(-1, -1));
		// This must follow the WebView's creation, because display() writes its zoom settings.
		display();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		addView(webView, params);

		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts see this bridge as the global object gift; only its @JavascriptInterface
		// methods can be called from them.
		webView.addJavascriptInterface(new GiftJavaScriptInterface(this), "gift");
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new NoNavigationWebViewClient());

		// App.stage must be non-null here, whereas destroy() checks for null before using it.
		App.stage.addEventListener(StageEvent.CLOSE, this);
		App.stage.addEventListener(RoomEvent.ROOM_INFO, this);
		App.stage.addEventListener(PlayerEvent.PLAYER_ENTER, this);
		App.stage.addEventListener(PlayerEvent.PLAYER_SELECT, this);
		App.stage.addEventListener("UPDATA_KC_GIFT_NUM", this);
		App.stage.addEventListener(User_updataMoneyEvent.UPDATA_MONEY, this);
		App.stage.addEventListener(UIEvent.REFRESH_GIFT, this);

		// HTTP-queue events arrive for every request, so exEvent picks this view's reply out by
		// its task label.
		HttpRequestQueue.getInstance().addEventListener(HttpEvent.SUCCESS, this);
		HttpRequestQueue.getInstance().addEventListener(HttpEvent.FAILURE, this);
		LoginSession.getInstance();
		User user = LoginSession.loadUser();

		// With no saved user, no stock request is made and kcData stays null.
		if (user != null) {
			HttpTask task = new HttpTask();
			task.url = "https://api.liveroom.example/phone/GetGiftKC.ashx?useridx=" + user.idx + "&sign=" + user.sign;
			// exEvent uses contains() on this label to recognise the reply.
			task.label = "getGiftKcInfo";
			HttpRequestQueue.getInstance().enqueue(task);
		}
	}

	/**
	 * Sets the WebView's default zoom from screen density: low density uses CLOSE, medium uses
	 * MEDIUM and high uses FAR. Any other density, such as xhdpi, keeps the WebView's own default.
	 */
	private void display() {
		DisplayMetrics dis_metrics = new DisplayMetrics();
		DisplayMetrics metric = getResources().getDisplayMetrics();
		int density = metric.densityDpi;

		if (density == DisplayMetrics.DENSITY_LOW) {
			webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		} else if (density == DisplayMetrics.DENSITY_HIGH) {
			webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
		}
	}

	/**
	 * Posted to the view's thread because sendGift calls this from the bridge thread.
	 */
	final void showGiftContiView(GiftPackVo vo) {
		post(new GiftPackEventTask(vo));
	}

	public void addSender(String name) {
		webView.loadUrl("javascript:wave()");
	}

	/**
	 * Undoes every subscription made in the constructor, drops room and tears down the WebView.
	 * webView is left null, so nothing may touch the page after this call.
	 */
	public void destroy() {

		// The stage may already be gone when this runs, so its listeners are removed only if it
		// still exists.
		if (App.stage != null) {
			App.stage.removeEventListener(StageEvent.CLOSE, this);
			App.stage.removeEventListener(RoomEvent.ROOM_INFO, this);
			App.stage.removeEventListener(PlayerEvent.PLAYER_ENTER, this);
			App.stage.removeEventListener(PlayerEvent.PLAYER_SELECT, this);
			App.stage.removeEventListener("UPDATA_KC_GIFT_NUM", this);
			App.stage.removeEventListener(User_updataMoneyEvent.UPDATA_MONEY, this);
			App.stage.removeEventListener(UIEvent.REFRESH_GIFT, this);
		}
		HttpRequestQueue.getInstance().removeEventListener(HttpEvent.SUCCESS, this);
		HttpRequestQueue.getInstance().removeEventListener(HttpEvent.FAILURE, this);
		room = null;
		removeAllViews();
		if (webView != null) {
			webView.removeAllViews();
			webView.setWebViewClient(null);
			webView.destroy();
			webView = null;
		}
	}

	/**
	 * Visibility 0 is View.VISIBLE, so App.giftVisible mirrors whether the panel is shown. The
	 * first showing loads gift.html from the app assets; each later showing only calls hideList()
	 * in the loaded page. Hiding the panel does not touch the page.
	 */
	@Override
	public void setVisibility(int visibability) {
		super.setVisibility(visibability);
		App.giftVisible = visibability == 0 ? true : false;
		if (visibability == 0) {
			if (isLoadWeb) {
				webView.loadUrl("javascript:hideList()");
			} else {
				isLoadWeb = true;
				webView.loadUrl("file:///android_asset/gift.html");
			}

		}
	}

	/**
	 * Posted because sendGift reaches this from the bridge thread.
	 */
	final void showLogin() {
		post(new RefreshTask());
	}

	final void showPublic() {
		setVisibility(View.INVISIBLE);
		App.stage.dispatchEvent(new UIEvent(this, UIEvent.SHOW_PUBLIC));
	}

	/**
	 * Posted for the same reason as showLogin: sendGift calls it off the UI thread.
	 */
	final void showPublicChatView() {
		post(new ShowPublicTask(this));
	}

	/**
	 * Each event is tested against every branch in turn. Types are compared with ==, so a
	 * dispatched eventType must be the same String object as the constant it was registered with.
	 */
	@Override
	public void exEvent(BaseEvent event) {
		if (event.eventType == RoomEvent.ROOM_INFO) {
			this.room = ((RoomEvent) event).room;
			post(new AddSenderTask(this));
		}
		// Unknown gift ids are dropped here, before any field changes.
		if (event.eventType == "UPDATA_KC_GIFT_NUM") {
			KcGiftEvent e = (KcGiftEvent) event;
			Gift gift = GiftManager.getGift(e.giftId);

			if (gift == null) {
				return;
			}
			delKcNum = e.count;
			delKcIdx = e.giftId;
			post(new UpdateKcNumTask(this));
		}
		// No later branch matches a CLOSE event, so nothing below touches the destroyed view.
		if (event.eventType == StageEvent.CLOSE) {
			destroy();
		}
		if (event.eventType == PlayerEvent.PLAYER_ENTER) {
			PlayerEvent e = (PlayerEvent) event;
			// JSONObject.quote turns the name into a JSON string literal, so quotes or backslashes
			// in it stay inside the string; idx is sent as a string. For example, name Ann with
			// idx 7 gives javascript:addSender({"name":"Ann","idx":"7"}).
			if (isJsReady && e.player != null) {
				webView.loadUrl("javascript:addSender({\"name\":" + JSONObject.quote(e.player.userNameUnescape)
						+ ",\"idx\":\"" + e.player.idx + "\"})");
			} else if (e.player != null) {
				addPlayer.add(e.player);
			}
		}
		if (event.eventType == PlayerEvent.PLAYER_SELECT) {
			PlayerEvent e = (PlayerEvent) event;
			if (isJsReady && e.player != null) {
				webView.loadUrl("javascript:addSender({\"name\":" + JSONObject.quote(e.player.userNameUnescape)
						+ ",\"idx\":\"" + e.player.idx + "\"})");
			} else if (e.player != null) {
				addPlayer.add(e.player);
			}
			// SELECT_SENDER is dispatched even when the player is null or was only queued.
			App.stage.dispatchEvent(new UIEvent(this, UIEvent.SELECT_SENDER));
		}
		if (event.eventType == User_updataMoneyEvent.UPDATA_MONEY) {
			User_updataMoneyEvent e = (User_updataMoneyEvent) event;
			leftMony = e.money;
			post(new UpdateMoneyTask(this));
		}

		if (event.eventType == UIEvent.REFRESH_GIFT) {
			// Before the page is ready, a refresh is simply skipped.
			if (isJsReady) {
				post(new SetGiftDataTask(this));
			}
		}
		if (event.eventType == HttpEvent.SUCCESS) {

			HttpEvent e = (HttpEvent) event;
			if (e.response.label.contains("getGiftKcInfo")) {

				String islogin = e.response.response.toString();

				if (islogin != "") {
					try {
						JSONObject json = new JSONObject(islogin);
						int js = json.getInt("result");
						// Only result 1 with a msg longer than two characters is kept. For
						// example, msg "[]" has length 2 and is ignored. Other results and
						// malformed JSON also leave kcData unchanged.
						if (js == 1) {
							if (json.getString("msg").length() > 2 && json.getString("msg").length() > 0) {
								kcData = json.getString("msg");
								// Posted through mHandler so SetGiftKcDataTask runs on the view's
								// thread.
								mHandler.post(new SetGiftKcDataTask(this));
							}

						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

/**
 * Bridge object the page calls. Calls arrive on a background thread, so every UI change is posted
 * to outer or outer.mHandler.
 */
static final class GiftJavaScriptInterface
{
  final Room_gift outer;

  GiftJavaScriptInterface(Room_gift paramRoom_gift)
  {
    this.outer = paramRoom_gift;
  }

  @JavascriptInterface
  public final void addSender(String paramString1, String paramString2)
  {
  }

  @JavascriptInterface
  public final void clickOnAndroid()
  {
    this.outer.mHandler.post(new EmptyTask());
  }

  /**
   * When the local player isUser(), starts Room_Pay with roomcno widened to long under the key
   * roomidx; any other player gets the login prompt. Assumes App.stage, its room and the local
   * player all exist.
   */
  @JavascriptInterface
  public final void goPay()
  {
    Intent localIntent;
    if (App.stage.room.playerManager.localPlayer.isUser())
    {
      localIntent = new Intent();
      localIntent.setClass(App.stage.activity, Room_Pay.class);
      localIntent.putExtra("roomidx", (long) App.stage.room.roomcno);
      App.stage.activity.startActivity(localIntent);
      return;
    }
    App.stage.loginPrompt.show();
  }

  @JavascriptInterface
  public final void htmlReady()
  {
    this.outer.mHandler.post(new JsReadyTask(this));
  }

  /**
   * Checks run in order. toidx <= 0 shows the select-object tip, and then giftId <= 0 shows the
   * select-gift tip. A non-positive number does nothing at all. For example, giftId 5 with toidx 0
   * shows only the receiver tip.
   */
  @JavascriptInterface
  public final void sendGift(int giftId, int toidx, int number, int combo)
  {
    if (toidx <= 0)
    {
      this.outer.post(new SelectObjectTipTask(this));
    }
    else if (giftId <= 0)
    {
      this.outer.post(new SelectGiftTipTask(this));
    }
    else if ((giftId > 0) && (toidx > 0) && (number > 0))
    {
      Gift gift = GiftManager.getGift(giftId);
      // An unknown gift id or a missing stage or room ends here silently, with no tip and no
      // switch to public chat.
      if ((App.stage != null) && (App.stage.room != null) && (gift != null))
      {
        if (App.stage.room.playerManager.localPlayer.isUser())
        {
          // room, sender, receiver, gift type, gift id, count
          PacketData packetData = new PacketData(44, 1400, combo, 24, combo);
          packetData.writeHeader(20);
          packetData.write(App.stage.room.roomidx);
          packetData.write(App.stage.room.playerManager.localPlayer.idx);
          packetData.write(toidx);
          packetData.write(gift.type);
          packetData.write(giftId);
          packetData.write(number);
          // A negative return from sendBytes only shows the network tip; otherwise the pack is
          // echoed locally through showGiftContiView.
          if (App.stage.room.sendBytes(packetData.toBytes()) < 0)
          {
            this.outer.post(new NetworkErrorTipTask());
          }
          else
          {
            GiftPackVo giftPackVo = new GiftPackVo();
            giftPackVo.giftId = giftId;
            giftPackVo.toidx = toidx;
            giftPackVo.giftType = gift.type;
            giftPackVo.num = number;
            giftPackVo.sendType = combo;
            this.outer.showGiftContiView(giftPackVo);
          }
        }
        else
        {
          // A local player that is not isUser() sends nothing and triggers showLogin.
          this.outer.showLogin();
        }
        // Runs after both branches, including a failed send, so the switch to public chat is
        // posted whenever gift, stage and room are valid.
        this.outer.showPublicChatView();
      }
    }
  }
}
}
