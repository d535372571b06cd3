/*
 * Builds the room screen. It holds a 4:3 video area with an exit button, the barrage panel, a
 * close button, a gift tab bar, a message panel filling the rest, a chat input and a loading view
 * on top. It listens on the app dispatcher for UI, buy and READY events; READY posts
 * DelayedRoomSetupRunnable, which removes the loading view, shows the guide and creates the roomer
 * bar. Popups and buy panels are created lazily on first request and afterwards only shown or
 * hidden. release removes every listener added in the constructor and must keep the same list.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.player.RoomPlayerView;

import logic.event.BaseEvent;
import logic.event.BuyEvent;
import logic.event.EventListener;
import logic.event.RoomEvent;
import logic.event.UIEvent;
import logic.vo.GoodVo;
import logic.vo.room.TextFilter;

public final class RoomView extends RelativeLayout implements EventListener {
   public RoomNoticeBar roomerView;
   public BarrageView sidePanel;
   ShareDialogView popupView;
   Room_Buy buyPanel;
   Room_Buy secondBuyPanel;
   /**
    * Whether the guide overlay is shown; DelayedRoomSetupRunnable sets it from preferences.
    */
   boolean needGuide;
   /**
    * Null until READY setup runs, which the GUIDE_CLOSE handler checks before writing.
    */
   SharedPreferences prefs;
   String prefKey;
   GiftOverlayView guideView;
   private RoomPlayerView videoView;
   public AnimatedChatInputView sideBar;
   private GiftTabBar topBar;
   private RoomMessageLayout bottomPanel;
   public AppDisplay display;
   LoadingView loadingView;
   ImageView closeButton;
   ImageView exitButton;

   public RoomView(Context context, AppDisplay display) {
      super(context);
      this.roomerView = null;
      this.sidePanel = null;
      this.popupView = null;
      this.buyPanel = null;
      this.secondBuyPanel = null;
      this.needGuide = true;
      this.prefs = null;
      this.guideView = null;
      TextFilter.loadFilter(context);
      this.display = display;
      this.setBackgroundColor(-1);
      this.setLayoutParams(new LayoutParams(-1, -1));
      RelativeLayout body = new RelativeLayout(context);
      // The video area is full width and three quarters as tall, e.g. 1080 px wide gives 810 px
      // high.
      body.setLayoutParams(new LayoutParams(AppDisplay.getWidth(), AppDisplay.getWidth() * 3 / 4));
      this.addView(body);
      this.videoView = new RoomPlayerView(context, display);
      // Fixed ids let the tab bar and the message panel be placed below it with rule 3 (BELOW).
      body.setId(1);
      body.addView(this.videoView);
      body.setOnClickListener(new RoomLayoutClickListener(this));
      this.sidePanel = new BarrageView(context, this.display);
      this.addView(this.sidePanel);
      this.closeButton = new ImageView(context);
      this.closeButton.setBackgroundResource(R.drawable.room_close);
      LayoutParams closeLayout = new LayoutParams(-2, -2);
      closeLayout.alignWithParent = true;
      // Rules 10 and 9 pin the close button to the parent's top and left, 20 px in.
      closeLayout.addRule(10);
      closeLayout.addRule(9);
      closeLayout.setMargins(20, 20, 0, 0);
      this.closeButton.setLayoutParams(closeLayout);
      this.closeButton.setOnClickListener(new RoomCloseClickListener(this));
      this.addView(this.closeButton);
      // Both buttons start INVISIBLE (4) and appear when the video is tapped.
      this.closeButton.setVisibility(4);
      this.exitButton = new ImageView(context);
      this.exitButton.setBackgroundResource(R.drawable.room_exit);
      LayoutParams exitLayout = new LayoutParams(-2, -2);
      exitLayout.alignWithParent = true;
      exitLayout.setMargins(0, 0, 40, 40);
      // Rules 11 and 12 pin the button to the right and bottom of the video area, because it is
      // added to body rather than to this view.
      exitLayout.addRule(11);
      exitLayout.addRule(12);
      this.exitButton.setLayoutParams(exitLayout);
      this.exitButton.setOnClickListener(new RoomBackClickListener(this));
      body.addView(this.exitButton);
      this.exitButton.setVisibility(4);
      this.topBar = new GiftTabBar(context, this.display);
      if(this.topBar != null) {
         // The bar's height is its padding value, which is also subtracted when sizing the message
         // panel.
         LayoutParams topBarParam = new LayoutParams(-1, this.topBar.padding);
         topBarParam.addRule(3, body.getId());
         this.topBar.setLayoutParams(topBarParam);
         this.topBar.setId(2);
         this.addView(this.topBar);
      }

      // The message panel takes the rest of the screen, e.g. 1920 − 810 − a 100 px bar leaves 1010
      // px.
      this.bottomPanel = new RoomMessageLayout(context, display, AppDisplay.getHeight() - AppDisplay.getWidth() * 3 / 4 - this.topBar.padding);
      LayoutParams bottomLayout = new LayoutParams(AppDisplay.getWidth(), AppDisplay.getHeight() - AppDisplay.getWidth() * 3 / 4 - this.topBar.padding);
      bottomLayout.addRule(3, this.topBar.getId());
      this.bottomPanel.setLayoutParams(bottomLayout);
      this.addView(this.bottomPanel);
      this.sideBar = new AnimatedChatInputView(context, this.display);
      this.addView(this.sideBar);
      this.loadingView = new LoadingView(context);
      // Added last so it covers everything until READY setup removes it.
      this.addView(this.loadingView);
      display.addEventListener(RoomEvent.UPDATE, this);
      AppDisplay.app.addEventListener(RoomEvent.READY, this);
      AppDisplay.app.addEventListener(UIEvent.HIDE_POPUPS, this);
      AppDisplay.app.addEventListener(UIEvent.VIDEO_CLICK, this);
      AppDisplay.app.addEventListener(UIEvent.HIDE_CONTROLS, this);
      AppDisplay.app.addEventListener(UIEvent.SHOW_SHARE, this);
      AppDisplay.app.addEventListener(BuyEvent.SHOW_BUY, this);
      AppDisplay.app.addEventListener(BuyEvent.SHOW_SECOND_BUY, this);
      AppDisplay.app.addEventListener(UIEvent.GUIDE_CLOSE, this);
      AppDisplay.app.addEventListener(UIEvent.ROOM_RESIZE, this);
      AppDisplay.app.addEventListener(UIEvent.ROOM_REFRESH, this);
   }

   final void showRoomer(boolean visible) {
      // Creates the bar at most once. Creation is skipped while the roomer name is empty, and
      // failures are only printed, leaving the field null so a later call can try again.
      if(this.roomerView == null) {
         try {
            if(!"".equals(AppDisplay.app.room.roomerName)) {
               this.roomerView = new RoomNoticeBar(this.getContext(), AppDisplay.app.room.roomerName, AppDisplay.app.room.anchorLever);
               this.addView(this.roomerView);
               if(!visible) {
                  this.roomerView.setVisibility(4);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Returns true only if the share popup was visible and has now been hidden.
    */
   public final boolean hidePopup() {
      boolean before = false;
      if(this.popupView != null && this.popupView.getVisibility() == 0) {
         this.popupView.setVisibility(4);
         before = true;
      }

      return before;
   }

   public final boolean hideBuyPanels() {
      // Hides at most one panel, with the first buy panel taking precedence, and reports whether
      // anything was hidden.
      boolean hide = true;
      if(this.buyPanel != null && this.buyPanel.getVisibility() == 0) {
         this.buyPanel.setVisibility(4);
      } else if(this.secondBuyPanel != null && this.secondBuyPanel.getVisibility() == 0) {
         this.secondBuyPanel.setVisibility(4);
      } else {
         hide = false;
      }

      return hide;
   }

   /**
    * Must mirror the constructor's registrations, or the dispatchers keep references to this view.
    */
   public final void release() {
      this.display.removeEventListener(RoomEvent.UPDATE, this);
      AppDisplay.app.removeEventListener(RoomEvent.READY, this);
      AppDisplay.app.removeEventListener(UIEvent.HIDE_POPUPS, this);
      AppDisplay.app.removeEventListener(UIEvent.VIDEO_CLICK, this);
      AppDisplay.app.removeEventListener(UIEvent.HIDE_CONTROLS, this);
      AppDisplay.app.removeEventListener(UIEvent.SHOW_SHARE, this);
      AppDisplay.app.removeEventListener(BuyEvent.SHOW_BUY, this);
      AppDisplay.app.removeEventListener(BuyEvent.SHOW_SECOND_BUY, this);
      AppDisplay.app.removeEventListener(UIEvent.GUIDE_CLOSE, this);
      AppDisplay.app.removeEventListener(UIEvent.ROOM_RESIZE, this);
      AppDisplay.app.removeEventListener(UIEvent.ROOM_REFRESH, this);
      if(this.sidePanel != null) {
         this.sidePanel.destroy();
      }

      this.sidePanel = null;
      if(this.videoView != null) {
         this.videoView.release();
      }

      this.videoView = null;
      if(this.sideBar != null) {
         this.sideBar.release();
      }

      if(this.topBar != null) {
         this.topBar.release();
      }

      if(this.bottomPanel != null) {
         this.bottomPanel.release();
      }

      this.bottomPanel = null;
      this.topBar = null;
      this.sideBar = null;
      if(this.roomerView != null) {
         this.roomerView.release();
      }

      this.roomerView = null;
      this.loadingView = null;
      this.display = null;
      this.removeAllViews();
   }

   @Override
   public final void exEvent(BaseEvent event) {
      if(event.eventType == UIEvent.HIDE_CONTROLS) {
         if(this.closeButton.getVisibility() == 0) {
            this.closeButton.setVisibility(4);
            this.exitButton.setVisibility(4);
            if(this.roomerView != null) {
               this.roomerView.setVisibility(4);
               // When controls were showing, hiding them also brings back the chat input, but only
               // if a roomer bar exists.
               this.sideBar.setVisibility(0);
            }
         }

         // The barrage panel is shown whether or not the controls were visible.
         this.sidePanel.setVisibility(0);
      }

      if(event.eventType == UIEvent.HIDE_POPUPS) {
         if(this.closeButton.getVisibility() == 0) {
            this.closeButton.setVisibility(4);
            this.exitButton.setVisibility(4);
            if(this.roomerView != null) {
               this.roomerView.setVisibility(4);
               this.sideBar.setVisibility(0);
            }
         }

         // HIDE_POPUPS also removes an open share popup from the layout, which HIDE_CONTROLS
         // leaves alone.
         if(this.popupView != null && this.popupView.getVisibility() == 0) {
            this.popupView.setVisibility(8);
         }

         this.sidePanel.setVisibility(0);
      }

      if(event.eventType == RoomEvent.READY) {
         // Posting runs the setup later on the UI thread, after this event has been delivered.
         this.post(new DelayedRoomSetupRunnable(this));
      }

      if(event.eventType == UIEvent.SHOW_SHARE) {
         if(this.popupView == null) {
            this.popupView = new ShareDialogView(this.getContext());
            this.addView(this.popupView);
         } else {
            this.popupView.setVisibility(0);
         }

         // The chat input slides away while the share popup is open.
         this.sideBar.hideAnimated();
      }

      GoodVo good;
      if(event.eventType == BuyEvent.SHOW_BUY) {
         good = ((BuyEvent)event).good;
         if(good != null) {
            // The panel is inflated and bound once, with the first good; later SHOW_BUY events
            // show the existing panel without binding the new good.
            if(this.buyPanel == null) {
               this.buyPanel = (Room_Buy)LayoutInflater.from(this.display.activity).inflate(R.layout.room_buy_dialog, null);
               this.addView(this.buyPanel);
               this.buyPanel.bindGood(good);
            }

            this.buyPanel.show();
         }

         // Only one buy panel is shown at a time: opening this one hides the second.
         if(this.secondBuyPanel != null) {
            this.secondBuyPanel.hide();
         }
      }

      // Works like SHOW_BUY, with the roles of the two panels swapped.
      if(event.eventType == BuyEvent.SHOW_SECOND_BUY) {
         good = ((BuyEvent)event).good;
         if(good != null) {
            if(this.secondBuyPanel == null) {
               this.secondBuyPanel = (Room_Buy)LayoutInflater.from(this.display.activity).inflate(R.layout.room_buy_dialog, null);
               this.addView(this.secondBuyPanel);
               this.secondBuyPanel.bindGood(good);
            }

            this.secondBuyPanel.show();
         }

         if(this.buyPanel != null) {
            this.buyPanel.hide();
         }
      }

      // Before READY setup, prefs is null, and without a shown guide there is nothing to remove,
      // so in either case the event is ignored.
      if(event.eventType == UIEvent.GUIDE_CLOSE && this.prefs != null && this.guideView != null) {
         this.removeView(this.guideView);
         AppDisplay.app.room.isNeedGuide = false;
         SharedPreferences.Editor edit = this.prefs.edit();
         // Writing false under the version key stops DelayedRoomSetupRunnable from showing the
         // guide again for this app version.
         edit.putBoolean(this.prefKey, false);
         edit.commit();
      }

   }
}
