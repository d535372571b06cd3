package com.brivitor.framework.view.room;

import static com.brivitor.a9513.client.StandIn.await;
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
import com.brivitor.framework.activity.VideoRoom;
import com.brivitor.framework.adapter.RoomRankAdapter;
import com.brivitor.framework.dialog.GameListDialog;
import com.brivitor.framework.richtext.Line;
import com.brivitor.framework.richtext.TextCell;
import com.brivitor.framework.richtext.TextSpan;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;

import logic.net.UserApi;
import logic.session.LoginSession;
import logic.session.RoomViewManager;
import logic.util.GiftManager;
import logic.vo.AppSettings;
import logic.vo.GoodVo;
import logic.vo.LoginInfo;
import logic.vo.User;
import logic.vo.room.RoomSendGiftError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Gifts, guard, room rank and share in room 80001 (anchor xiaomei), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {
	private Application app;
	private ActivityController<VideoRoom> room;

	@Before
	public void setUp() throws Exception {
		app = StandIn.prepare();
		AppSettings settings = AppSettings.getInstance(); // effects on, as by default; the settings test may have switched them off
		settings.IsGiftEffect = true;
		settings.Save();
	}

	@After
	public void leave() {
		if (room != null && !room.get().isDestroyed())
			room.pause().stop().destroy();
	}

	/** Logs in (null: a guest), enters the room and waits for the own record and the gift list. */
	private User enter(String name) throws Exception {
		User user = name == null ? null : UserApi.getInstance().login(new LoginInfo(1, name, "123456"));
		if (user != null)
			LoginSession.saveUser(user);
		room = Robolectric.buildActivity(VideoRoom.class, new Intent().putExtra("roomid", 80001L)).setup();
		await(() -> AppDisplay.current != null && AppDisplay.current.room.playerManager.localPlayer != null
				&& AppDisplay.current.room.roomerName.length() > 0 && GiftManager.getGift(1) != null);
		return user;
	}

	private View root() {
		return room.get().getWindow().getDecorView();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The gift panel opened with the chat bar's gift button, its page loaded and ready. */
	private Room_gift.GiftJavaScriptInterface openGiftPanel() {
		find(root(), GiftButton.class).onSingleTapUp(null);
		ShadowLooper.idleMainLooper();
		Room_gift panel = find(root(), Room_gift.class);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("file:///android_asset/gift.html", shadowOf(panel.webView).getLastLoadedUrl());
		Room_gift.GiftJavaScriptInterface page = (Room_gift.GiftJavaScriptInterface) shadowOf(panel.webView)
				.getJavascriptInterface("gift");
		page.htmlReady();
		ShadowLooper.idleMainLooper();
		return page;
	}

	/** The 更多 tab's button with this label. */
	private View more(String label) {
		find(root(), GiftTabBar.class).selectTab(3);
		ShadowLooper.idleMainLooper();
		return button(find(root(), GiftMenuView.class), label);
	}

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

	/** The text of the public chat's lines. */
	@SuppressWarnings("unchecked")
	private String publicChat() throws Exception {
		StringBuilder text = new StringBuilder();
		for (Line line : (Vector<Line>) field(find(root(), NoticeView.class).chatView, "lines"))
			for (Object cell : (Vector<?>) field(line, "cells"))
				if (cell instanceof TextCell)
					text.append(((TextSpan) field(cell, "span")).text);
		return text.toString();
	}

	private GiftView giftView() {
		try {
			return (GiftView) field(RoomViewManager.getInstance(app), "primaryRoomView");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void sendingAGiftShowsItInTheRoomAndLowersTheBalance() throws Exception {
		long before = enter("zhangsan").ownerbill;
		Room_gift.GiftJavaScriptInterface page = openGiftPanel();
		page.sendGift(3, AppDisplay.current.room.roomidx, 2, 1);
		await(() -> AppDisplay.current.room.playerManager.localPlayer.money == before - 2 * GiftManager.getGift(3).price);
		assertTrue(publicChat().contains(GiftManager.getGift(3).name));
		await(() -> giftView() != null && giftView().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the floating panel stays up
		assertTrue(giftView().isShowing());
		assertEquals(View.INVISIBLE, find(root(), Room_gift.class).getVisibility()); // back to public chat
	}

	@Test
	public void aGiftBeyondTheBalanceIsRefusedWithItsMessage() throws Exception {
		User user = enter("wangwu");
		openGiftPanel().sendGift(6, AppDisplay.current.room.roomidx, 1, 1);
		await(() -> RoomSendGiftError.msg[1].equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(user.ownerbill, UserApi.getInstance().fetchUser(user.idx, user.sign).ownerbill);
	}

	@Test
	public void aGuestIsAskedToLogInAndAGiftWithoutReceiverAsksForOne() throws Exception {
		enter(null);
		Room_gift.GiftJavaScriptInterface page = openGiftPanel();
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
		await(() -> guard.getTag() != null);
		guard.performClick();
		Room_Buy buy = find(root(), Room_Buy.class);
		assertEquals(View.VISIBLE, buy.getVisibility());
		buy.findViewById(R.id.room_buy_ok_btn).performClick();
		long price = Long.parseLong(((GoodVo) guard.getTag()).getPrice()[0]);
		await(() -> LoginSession.loadUser().ownerbill == before - price);
	}

	@Test
	public void theRoomRankListsTheSenders() throws Exception {
		enter(null);
		more("粉丝榜").performClick();
		ShadowLooper.idleMainLooper();
		Room_rank_show rank = find(root(), Room_rank_show.class);
		assertEquals(View.VISIBLE, rank.getVisibility());
		RoomRankAdapter all = find(rank, Room_rank_tab.class).adapter;
		await(() -> all.getCount() > 0);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < all.getCount(); i++)
			names.append(((TextView) all.getView(i, null, null).findViewById(R.id.tv_rank_nickname)).getText()).append(' ');
		assertTrue(names.toString(), names.toString().contains("土豪李四") && names.toString().contains("张三"));
	}

	@Test
	public void sharingReportsSuccessThroughWXEntryActivity() throws Exception {
		enter(null);
		more("分享").performClick();
		ShadowLooper.idleMainLooper();
		button(find(root(), ShareDialogView.class), "微信").performClick();
		Intent[] answer = new Intent[1];
		await(() -> (answer[0] = shadowOf(app).getNextStartedActivity()) != null
				&& answer[0].getComponent().getClassName().equals(WXEntryActivity.class.getName()));
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup().get();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void theGameCenterOpensTheChosenGame() throws Exception {
		User user = enter("zhangsan");
		more("游戏中心").performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof GameListDialog && ShadowDialog.getLatestDialog().isShowing());
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
		Intent[] browser = new Intent[1];
		await(() -> (browser[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		assertTrue(browser[0].getDataString().endsWith("useridx=" + user.idx));
	}
}
