/*
 * Each test prepares the app with gift effects forced on. It enters the room as a given account or
 * a guest, then waits until the room has its anchor name and gift 1 is known. Gifts are sent by
 * calling the gift panel's JavaScript interface directly after gift.html is loaded. The other
 * actions are found by button label in the more tab. Results are checked through balances, chat
 * text, the floating gift view, toasts, dialogs and started intents.
 */
package com.brivitor.framework.view.room;

import static com.brivitor.a9513.client.StandIn.await;
import static com.brivitor.a9513.client.StandIn.enterRoom;
import static com.brivitor.a9513.client.StandIn.field;
import static com.brivitor.a9513.client.StandIn.find;
import static com.brivitor.a9513.client.StandIn.leave;
import static com.brivitor.a9513.client.StandIn.logIn;
import static com.brivitor.a9513.client.StandIn.root;
import static com.brivitor.a9513.client.StandIn.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.a9513.client.wxapi.WXEntryActivity;
import com.brivitor.a9513.client.StandIn;
import com.brivitor.framework.adapter.RoomRankAdapter;
import com.brivitor.framework.dialog.GameListDialog;

import java.time.Duration;

import logic.net.UserApi;
import logic.session.LoginSession;
import logic.session.RoomViewManager;
import logic.util.GiftManager;
import logic.vo.AppSettings;
import logic.vo.GoodVo;
import logic.vo.User;
import logic.vo.room.RoomSendGiftError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Gifts, guard, room rank and share in room 80001 (anchor xiaomei), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.prepare();
		AppSettings settings = AppSettings.getInstance(); // effects on, as by default; the settings test may have switched them off
		settings.IsGiftEffect = true;
		settings.Save();
	}

	@After
	public void tearDown() {
		leave();
	}

	/** Logs in (null: a guest), enters the room and waits for the own record and the gift list. */
	private User enter(String name) throws Exception {
		// Every named account logs in with the same password; null stays a guest.
		User user = name == null ? null : logIn(name, "123456");
		enterRoom();
		// Waits for the anchor name and gift 1, so later GiftManager.getGift calls find the gift
		// list loaded.
		await(() -> AppDisplay.current.room.roomerName.length() > 0 && GiftManager.getGift(1) != null);
		return user;
	}

	/** The gift panel opened with the chat bar's gift button, its page loaded and ready. */
	private Room_gift.GiftJavaScriptInterface openGiftPanel() {
		// A tap on the chat bar's gift button shows Room_gift, which loads the asset page into its
		// WebView.
		find(root(), GiftButton.class, 0).onSingleTapUp(null);
		ShadowLooper.idleMainLooper();
		Room_gift panel = find(root(), Room_gift.class, 0);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("file:///android_asset/gift.html", shadowOf(panel.webView).getLastLoadedUrl());
		// Robolectric's WebView runs no page script, so the test takes the interface registered as
		// gift and calls htmlReady on it itself.
		Room_gift.GiftJavaScriptInterface page = (Room_gift.GiftJavaScriptInterface) shadowOf(panel.webView)
				.getJavascriptInterface("gift");
		page.htmlReady();
		ShadowLooper.idleMainLooper();
		return page;
	}

	/** The 更多 tab's button with this label. */
	private View more(String label) {
		// Tab 3 of GiftTabBar holds the GiftMenuView searched by label.
		find(root(), GiftTabBar.class, 0).selectTab(3);
		ShadowLooper.idleMainLooper();
		return button(find(root(), GiftMenuView.class, 0), label);
	}

	/**
	 * Searches depth-first for a TextView whose text equals the label and returns its parent as
	 * the clickable button. It returns null when no view matches.
	 */
	private static View button(View view, String label) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString()))
			return (View) view.getParent();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = button(((ViewGroup) view).getChildAt(i), label);
			if (found != null)
				return found;
		}
		return null;
	}

	private GiftView giftView() {
		try {
			// Reads RoomViewManager's primaryRoomView through StandIn.field; any reflection error
			// becomes a test failure.
			return (GiftView) field(RoomViewManager.getInstance(app), "primaryRoomView");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void sendingAGiftShowsItInTheRoomAndLowersTheBalance() throws Exception {
		long before = enter("zhangsan").ownerbill;
		Room_gift.GiftJavaScriptInterface page = openGiftPanel();
		page.sendGift(3, AppDisplay.current.room.roomidx, 2, 1);
		// The expected drop is 2 times gift 3's price, matching the third argument above. For
		// example, a price of 100 means money must reach before minus 200.
		await(() -> AppDisplay.current.room.playerManager.localPlayer.money == before - 2 * GiftManager.getGift(3).price);
		assertTrue(tab(0).contains(GiftManager.getGift(3).name));
		await(() -> giftView() != null && giftView().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the floating panel stays up
		assertTrue(giftView().isShowing());
		assertEquals(View.INVISIBLE, find(root(), Room_gift.class, 0).getVisibility()); // back to public chat
	}

	@Test
	public void aGiftBeyondTheBalanceIsRefusedWithItsMessage() throws Exception {
		User user = enter("wangwu");
		openGiftPanel().sendGift(6, AppDisplay.current.room.roomidx, 1, 1);
		// The refusal text must be RoomSendGiftError.msg[1]. The balance fetched again from the
		// server must still equal the one at login.
		await(() -> RoomSendGiftError.msg[1].equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(user.ownerbill, UserApi.getInstance().fetchUser(user.idx, user.sign).ownerbill);
	}

	@Test
	public void aGuestIsAskedToLogInAndAGiftWithoutReceiverAsksForOne() throws Exception {
		enter(null);
		Room_gift.GiftJavaScriptInterface page = openGiftPanel();
		// Receiver 0 is refused with a toast even for a guest. Only the call with the room's
		// roomidx as receiver brings up the login dialog.
		page.sendGift(3, 0, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("请选择你要赠送的对象", ShadowToast.getTextOfLatestToast());
		page.sendGift(3, AppDisplay.current.room.roomidx, 1, 1);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void buyingAMonthOfGuardTakesItsPrice() throws Exception {
		long before = enter("lisi888").ownerbill;
		View guard = more("金守护");
		// Polls until the guard button's tag holds the GoodVo whose price is read below.
		await(() -> guard.getTag() != null);
		guard.performClick();
		Room_Buy buy = find(root(), Room_Buy.class, 0);
		assertEquals(View.VISIBLE, buy.getVisibility());
		buy.findViewById(R.id.room_buy_ok_btn).performClick();
		// getPrice returns strings, and entry 0 is parsed as the amount the purchase must take
		// off.
		long price = Long.parseLong(((GoodVo) guard.getTag()).getPrice()[0]);
		// loadUser reads the saved session, so the check covers the balance stored after the
		// purchase.
		await(() -> LoginSession.loadUser().ownerbill == before - price);
	}

	@Test
	public void theRoomRankListsTheSenders() throws Exception {
		enter(null);
		more("粉丝榜").performClick();
		ShadowLooper.idleMainLooper();
		Room_rank_show rank = find(root(), Room_rank_show.class, 0);
		assertEquals(View.VISIBLE, rank.getVisibility());
		// Rows are built from the Room_rank_tab adapter with null parents, and each row's nickname
		// text is collected.
		RoomRankAdapter all = find(rank, Room_rank_tab.class, 0).adapter;
		await(() -> all.getCount() > 0);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < all.getCount(); i++)
			names.append(((TextView) all.getView(i, null, null).findViewById(R.id.tv_rank_nickname)).getText()).append(' ');
		// The joined names are the failure message, so a missing sender shows which names did
		// come.
		assertTrue(names.toString(), names.toString().contains("土豪李四") && names.toString().contains("张三"));
	}

	@Test
	public void sharingReportsSuccessThroughWXEntryActivity() throws Exception {
		enter(null);
		more("分享").performClick();
		ShadowLooper.idleMainLooper();
		button(find(root(), ShareDialogView.class, 0), "微信").performClick();
		Intent[] answer = new Intent[1];
		// The one-element array lets the lambda keep the intent it pulled. Each poll consumes one
		// started intent until the WXEntryActivity one appears.
		await(() -> (answer[0] = shadowOf(app).getNextStartedActivity()) != null
				&& answer[0].getComponent().getClassName().equals(WXEntryActivity.class.getName()));
		// The captured intent starts a real WXEntryActivity, which must show the success toast and
		// finish.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup().get();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void theGameCenterOpensTheChosenGame() throws Exception {
		User user = enter("zhangsan");
		more("游戏中心").performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof GameListDialog && ShadowDialog.getLatestDialog().isShowing());
		// Position 0 of the dialog's grid picks the first game.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class, 0).performItemClick(null, 0, 0);
		Intent[] browser = new Intent[1];
		await(() -> (browser[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		// The opened URL must end with the logged-in user's idx as useridx.
		assertTrue(browser[0].getDataString().endsWith("useridx=" + user.idx));
	}
}
