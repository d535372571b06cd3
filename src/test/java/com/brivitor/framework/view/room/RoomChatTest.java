/*
 * Drives room chat through the StandIn helpers. Each test prepares in setUp, enters the room as a
 * given account or as a guest, and leaves in tearDown. Lines are typed into ChatInputView and sent
 * with a child button of the input's parent. Player actions go through the audience tab's rows and
 * their menu items. A second connected client, Other, is opened in try-with-resources to receive
 * or send messages, and results are read from the chat tabs, toasts, dialogs, started intents and
 * the follow label.
 */
package com.brivitor.framework.view.room;

import static com.brivitor.a9513.client.StandIn.await;
import static com.brivitor.a9513.client.StandIn.awaitTab;
import static com.brivitor.a9513.client.StandIn.enterRoom;
import static com.brivitor.a9513.client.StandIn.find;
import static com.brivitor.a9513.client.StandIn.leave;
import static com.brivitor.a9513.client.StandIn.players;
import static com.brivitor.a9513.client.StandIn.root;
import static com.brivitor.a9513.client.StandIn.tab;
import static com.brivitor.a9513.client.StandIn.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brivitor.a9513.client.StandIn;
import com.brivitor.a9513.client.StandIn.Other;
import com.brivitor.framework.activity.user.UserBusinessCard;

import logic.net.UserApi;
import logic.task.EmojiLoader;
import logic.session.LoginSession;
import logic.vo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Chat, the player menu's moderation and follow in room 80001, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
	@Before
	public void setUp() throws Exception {
		StandIn.prepare();
	}

	@After
	public void tearDown() {
		leave();
	}

	/** A new account: no room state (mutes, follows) left by other tests. */
	private static User newUser() throws Exception {
		// Keeps at most eight digits of nanoTime after the prefix: for example 1234567890123 %
		// 100000000 gives 67890123, so the name is chat67890123.
		return UserApi.getInstance().register("chat" + System.nanoTime() % 100000000, "abcde");
	}

	private void enter(User user) throws InterruptedException {
		// A null user saves nothing, so the room is entered with whatever session prepare left.
		if (user != null)
			LoginSession.saveUser(user);
		enterRoom();
	}

	/** Types the line into the chat bar and taps send. */
	private void say(String line) {
		ChatInputView bar = find(root(), ChatInputView.class, 0);
		bar.inputField.setText(line);
		((ViewGroup) bar.inputField.getParent()).getChildAt(2).performClick();
		// Runs the send handling posted to the main looper before the caller checks toasts,
		// dialogs or fields.
		ShadowLooper.idleMainLooper();
	}

	/** Taps the player's row in the audience tab, then the menu item (2 chat, 4 mute). */
	private void menu(long idx, int item) {
		// Tab 2 of GiftTabBar holds the player list that is read next.
		find(root(), GiftTabBar.class, 0).selectTab(2);
		ShadowLooper.idleMainLooper();
		MessageListView list = find(root(), MessageListView.class, 0);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built from the adapter, not found on screen. onSingleTapUp opens its
			// menu, and the MenuItemView with the given index inside that row is clicked.
			PlayerItemView row = (PlayerItemView) adapter.getView(i, null, list);
			if (row.playerIdx == idx) {
				row.onSingleTapUp(null);
				find(row, MenuItemView.class, item).performClick();
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// Reached only when no row's playerIdx equals the requested idx.
		throw new AssertionError("not listed: " + idx);
	}

	@Test
	public void aPublicLineComesBackIntoThePublicTab() throws Exception {
		// Waits so that the face grid has an entry 0 to tap.
		await(() -> EmojiLoader.emojiPages.size() > 0); // loaded by the app at start
		enter(user("zhangsan", "123456"));
		ChatInputView bar = find(root(), ChatInputView.class, 0);
		((ViewGroup) bar.inputField.getParent()).getChildAt(0).performClick(); // the face button
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, bar.facePanel.getVisibility());
		GridView faces = find(bar.facePanel, GridView.class, 0);
		faces.getAdapter().getView(0, null, faces).performClick();
		String face = bar.inputField.getText().toString();
		// The tapped face puts a code of the form [a/digits] into the field. The text is passed as
		// the message so a failure shows what was inserted.
		assertTrue(face, face.matches("\\[a/\\d+\\]"));
		say("大家晚上好" + face);
		awaitTab(0, "大家晚上好");
		// The bar is looked up again after the send; an empty field shows the input was cleared
		// once the line went out.
		assertEquals("", find(root(), ChatInputView.class, 0).inputField.getText().toString());
	}

	@Test
	public void aLineToOnePersonShowsInThePrivateTabWithItsBadge() throws Exception {
		User me = user("lisi888", "123456"); // vip 3: may whisper
		enter(me);
		try (Other other = new Other(newUser())) {
			// The other client must be in the player list before menu can find its row.
			await(() -> players().hasPlayer((int) other.user.idx));
			menu(other.user.idx, 2); // 和TA聊天
			say("你好呀");
			assertTrue(Other.text(other.read(1200), 62).startsWith("你好呀"));
			awaitTab(1, "你好呀");
			GiftTabBar tabs = find(root(), GiftTabBar.class, 0);
			assertEquals(1, tabs.currentTab); // sending to one shows the private tab
			// With the whisper toggle on, a second line goes to the same chosen player, and the
			// other client reads it with different arguments than the open line.
			find(root(), WhisperToggle.class, 0).setChecked(true);
			say("悄悄话");
			assertTrue(Other.text(other.read(1300), 32).startsWith("悄悄话"));

			// Switches to the public tab so the incoming whisper arrives while the private tab is
			// not shown, the case the badge check below covers.
			tabs.selectTab(0);
			other.say(me.idx, "回你一句");
			awaitTab(1, "回你一句"); // after the server's echo of the whisper
			// split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
			// occurrences. For example, text ending in the phrase splits into 2 pieces, giving 1.
			// Exactly one means the sent whisper is listed once.
			assertEquals(1, tab(1).split("悄悄话", -1).length - 1);
			// The badge view may be created later, so both its presence and its parent's
			// visibility are polled.
			await(() -> find(tabs.privateTab, UnreadBadgeView.class, 0) != null
					&& ((View) find(tabs.privateTab, UnreadBadgeView.class, 0).getParent()).getVisibility() == View.VISIBLE);
			assertFalse(tab(0).contains("回你一句"));
		}
	}

	@Test
	public void aGuestsLongLineAsksForLogin() throws Exception {
		enter(null);
		// No dialog exists on entry, so the dialog checked after sending comes from the send.
		assertNull(ShadowDialog.getLatestDialog());
		say("这是一句超过十个字的很长的话");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The unsent line stays in the field instead of being cleared.
		assertEquals("这是一句超过十个字的很长的话", find(root(), ChatInputView.class, 0).inputField.getText().toString());
	}

	@Test
	public void chatLimitsFollowTheLevel() throws Exception {
		enter(newUser()); // level 0, no vip
		// The line is thirteen characters, above the twelve that the expected toast names for this
		// level.
		say("一二三四五六七八九十一二三");
		assertEquals("V1以下用户发言不能超过12个字！快快升级吧！", ShadowToast.getTextOfLatestToast());
		// The line is only letters and digits, which the second check refuses.
		say("abc123");
		assertEquals("您的发言中含有过多字母或数字！", ShadowToast.getTextOfLatestToast());
		try (Other other = new Other(newUser())) {
			await(() -> players().hasPlayer((int) other.user.idx));
			menu(other.user.idx, 2);
			// The private target is chosen through menu item 2, then the whisper toggle is set.
			// The expected toast names the level this account lacks.
			find(root(), WhisperToggle.class, 0).setChecked(true);
			say("悄悄话");
			assertEquals("您的等级不足V3，不能发送悄悄话！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anAdminsMuteUnmuteAndKickReachTheRoom() throws Exception {
		enter(user("admin01", "admin123"));
		try (Other other = new Other(newUser())) {
			int idx = (int) other.user.idx;
			await(() -> players().hasPlayer(idx));
			menu(idx, 4); // 屏蔽发言
			// Each action the admin takes must reach the other client with that client's idx at
			// getInt(28) of what it reads.
			assertEquals(idx, other.read(1701).getInt(28));
			awaitTab(0, other.user.nickname); // the admin's own screen shows the mute
			menu(idx, 5); // 恢复发言
			assertEquals(idx, other.read(1801).getInt(28));
			menu(idx, 3); // 踢出房间
			assertEquals(idx, other.read(1901).getInt(28));
			// After the kick, the other client drops out of the player list.
			await(() -> !players().hasPlayer(idx));
		}
	}

	@Test
	public void theMenuOpensThePlayersCardAndTheGiftPanel() throws Exception {
		enter(user("zhangsan", "123456"));
		try (Other other = new Other(newUser())) {
			await(() -> players().hasPlayer((int) other.user.idx));
			menu(other.user.idx, 0); // TA的主页
			Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(UserBusinessCard.class.getName(), card.getComponent().getClassName());
			// The started card must carry the chosen player's idx under the extra useridx.
			assertEquals(other.user.idx, card.getLongExtra("useridx", 0));
			menu(other.user.idx, 1); // 送TA礼物
			assertEquals(View.VISIBLE, find(root(), Room_gift.class, 0).getVisibility());
		}
	}

	@Test
	public void aMuteByAPlainUserIsRefused() throws Exception {
		enter(user("wangwu", "123456"));
		try (Other other = new Other(newUser())) {
			await(() -> players().hasPlayer((int) other.user.idx));
			menu(other.user.idx, 4);
			// Menu item 4 is the same action the admin test uses; for this account it ends in the
			// refusal toast.
			assertEquals("没有权限！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void followAndUnfollowFlipTheAnchorBarsButton() throws Exception {
		enter(user("zhangsan", "123456")); // follows the anchor (seed)
		await(() -> find(root(), RelationView.class, 0) != null);
		RelationView follow = find(root(), RelationView.class, 0);
		TextView label = find(follow, TextView.class, 0);
		await(() -> "取消关注".equals(label.getText().toString()));
		follow.performClick();
		// The label flips on each click. The follow text is compared with its trailing space, so
		// equals needs it exactly.
		await(() -> "关注 ".equals(label.getText().toString()));
		follow.performClick();
		await(() -> "取消关注".equals(label.getText().toString()));
	}

	@Test
	public void thePlayerMenuDrawsItsItemsAndSeparators() throws Exception {
		enter(null);
		// Robolectric's shadow canvas records draw calls as text, so the check looks for the
		// separator drawable's name in that description.
		Canvas canvas = new Canvas();
		find(root(), PlayerActionMenu.class, 0).draw(canvas);
		assertTrue(shadowOf(canvas).getDescription().contains("drawable/actionline"));
	}
}
