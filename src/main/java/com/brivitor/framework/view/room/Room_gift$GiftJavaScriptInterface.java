package com.brivitor.framework.view.room;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.brivitor.framework.activity.Room_Pay;

import logic.net.packet.PacketData;
import logic.util.GiftManager;
import logic.vo.room.Gift;
import logic.vo.room.GiftPackVo;

/**
 * Bridge object the page calls. Calls arrive on a background thread, so every UI change is posted
 * to outer or outer.mHandler.
 */
final class Room_gift$GiftJavaScriptInterface
{
  final Room_gift outer;

  Room_gift$GiftJavaScriptInterface(Room_gift paramRoom_gift)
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

  @JavascriptInterface
  public final void goPay()
  {
    Intent localIntent;
    // A logged-in user opens Room_Pay with the room number as a long "roomidx" extra. Anyone else
    // gets the login prompt.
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

  @JavascriptInterface
  public final void sendGift(int giftId, int toidx, int number, int combo)
  {
    // The receiver is checked before the gift. With both missing, only the receiver tip shows.
    // Valid ids with number <= 0 do nothing.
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
          // A negative return from sendBytes means the send failed. The combo view is shown only
          // after a successful send.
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
          this.outer.showLogin();
        }
        // Public chat is shown after a send attempt or after the login prompt, whenever stage,
        // room and gift are all present.
        this.outer.showPublicChatView();
      }
    }
  }
}
