/*
 * Drives the user centre in MainFrontActivity and the screens it opens, using StandIn to sign up
 * users and open activities, and HomeFixture to start the main activity. A screen started for a
 * result is opened from the recorded intent, and when it finishes its result is passed back to the
 * main activity with receiveResult, which lets the centre refresh. The tests cover a changed
 * nickname and a claimed task reward shown on the centre, a picked and cropped avatar being
 * uploaded, the followed-hosts grid, another user's card with following, and a guest who logs in
 * while a card is open.
 */
package com.brivitor.framework.activity.user;

import static com.brivitor.a9513.client.StandIn.awaitToast;
import static com.brivitor.a9513.client.StandIn.open;
import static com.brivitor.a9513.client.StandIn.signUp;
import static com.brivitor.a9513.client.StandIn.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitor.a9513.client.StandIn;
import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.front.HomeFixture;
import com.brivitor.framework.front.UserCenterPage;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.Relation;
import logic.vo.TaskInfo;
import logic.vo.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The user centre's rows (edit profile, followed hosts, tasks) and another user's card, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.prepare();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aChangedNicknameAndAClaimedRewardShowOnTheUserCentre() throws Exception {
		// The coin balance at sign-up is the base that must later show 50 higher.
		long coins = signUp().ownerbill;
		MainFrontActivity main = HomeFixture.start();
		main.findViewById(R.id.tab_fifth).performClick();
		View centre = UserCenterPage.getInstance(main).getView();
		centre.findViewById(R.id.edit_info_btn).performClick();
		IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(36868, edit.requestCode);
		UserInfoEdit page = open(UserInfoEdit.class, edit.intent);

		page.findViewById(R.id.user_nickname_item).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String nickname = "新名" + System.nanoTime() % 10000;
		((EditText) dialog.findViewById(R.id.edit_nick)).setText(nickname);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitToast("修改成功");
		assertEquals(nickname, text(page, R.id.user_nickname));
		page.findViewById(R.id.comm_back_btn).performClick();

		// Passes the edit page's result code and data to the main activity as if the page had
		// returned, so the centre shows the new nickname.
		shadowOf(main).receiveResult(edit.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals(nickname, ((TextView) centre.findViewById(R.id.user_nickname)).getText().toString());
		assertEquals(nickname, LoginSession.loadUser().nickname);

		centre.findViewById(R.id.medal_layout_hidden).performClick(); // the task list; the edit finished task 3
		IntentForResult taskList = shadowOf(main).getNextStartedActivityForResult();
		UserTaskListActivity tasks = open(UserTaskListActivity.class, taskList.intent);
		ListView list = (ListView) tasks.findViewById(R.id.listView_task);
		ListAdapter adapter = list.getAdapter();
		await(() -> adapter.getCount() > 0);
		int profile = 0;
		// Finds the row of task "3", which the nickname edit is expected to have completed.
		while (!"3".equals(((TaskInfo) adapter.getItem(profile)).getTaskId())) {
			profile++;
		}
		View row = adapter.getView(profile, null, list);
		assertEquals("未领取", ((TextView) row.findViewById(R.id.task_sts)).getText().toString());
		row.findViewById(R.id.apply_award).performClick();
		awaitToast("领取奖励成功");
		// After the reward is claimed the task's status is expected to be 12.
		assertEquals(12, ((TaskInfo) adapter.getItem(profile)).getSts());
		tasks.findViewById(R.id.comm_back_btn).performClick();
		shadowOf(main).receiveResult(taskList.intent, shadowOf(tasks).getResultCode(), shadowOf(tasks).getResultIntent());
		// The coins label is the new total followed by its unit text; with 100 coins at sign-up it
		// must read "150星币".
		assertEquals((coins + 50) + "星币", ((TextView) centre.findViewById(R.id.user_coins_num)).getText().toString());
	}

	@Test
	public void pictureChosenIsCroppedAndUploadedAsTheAvatar() throws Exception {
		User user = signUp();
		UserInfoEdit page = open(UserInfoEdit.class, new Intent(app, UserInfoEdit.class).putExtra("user", user));
		page.findViewById(R.id.user_avatar_item).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.avatar_gallery_option).performClick();
		IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(36866, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/1");
		shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(36865, crop.requestCode);
		assertEquals(picked, crop.intent.getData());
		// The fill is (byte) (i * 7), which wraps; i=37 gives 259, stored as 3, so the upload is
		// checked against a varied pattern, not zeros.
		byte[] photo = new byte[3000];
		for (int i = 0; i < photo.length; i++) {
			photo[i] = (byte) (i * 7);
		}
		// Writes the bytes to the path in the crop intent's output extra, where the crop step
		// would leave its image.
		Files.write(Paths.get(((Uri) crop.intent.getParcelableExtra("output")).getPath()), photo); // what the crop writes
		shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		awaitToast("修改成功");
		// The picurl from the server must match the session's, and the file downloaded from it
		// must equal the bytes written.
		String picurl = DisplayUtil.fetchUser(user.idx, user.sign).picurl;
		assertEquals(picurl, LoginSession.loadUser().picurl);
		try (InputStream in = new URL(picurl).openStream()) {
			assertArrayEquals(photo, in.readAllBytes()); // sent twice over the socket, stored once
		}
	}

	@Test
	public void followedHostsAreListedAndOpenTheirCards() throws Exception {
		User user = signUp();
		// Follows host 10003 through DisplayUtil before the relations screen loads, so the grid
		// must show exactly that one host.
		DisplayUtil.changeRelation(user.idx, user.sign, 10003, 1);
		UserRelationsActivity relations = Robolectric.buildActivity(UserRelationsActivity.class).setup().get();
		GridView grid = (GridView) relations.findViewById(R.id.relation_grid);
		await(() -> grid.getAdapter().getCount() == 1);
		assertEquals("琳琳", ((Relation) grid.getAdapter().getItem(0)).nickname);
		// Clicking position 0 with id 10003 must open that user's card, passing useridx.
		grid.performItemClick(null, 0, 10003);
		assertEquals(10003, shadowOf(relations).getNextStartedActivity().getLongExtra("useridx", 0));
	}

	@Test
	public void anotherUsersCardShowsTheLiveHostAndFollows() throws Exception {
		// Running AsyncTasks inline on the calling thread makes their results arrive before the
		// next step.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the follow state is known before the tap
		User user = signUp();
		UserBusinessCard.open(app, 10001);
		UserBusinessCard card = open(UserBusinessCard.class, shadowOf(app).getNextStartedActivity());
		await(() -> "小美".equals(text(card, R.id.text_user_name)) && text(card, R.id.text_user_fans).endsWith("人"));
		assertEquals(View.VISIBLE, card.findViewById(R.id.text_user_action).getVisibility()); // live: enter room
		String fans = text(card, R.id.text_user_fans);
		// The fans text is a count followed by one unit character; "25人" gives 25.
		int before = Integer.parseInt(fans.substring(0, fans.length() - 1));

		card.findViewById(R.id.text_user_follow).performClick();
		awaitToast("是他的高级粉丝");
		assertEquals("取消关注", text(card, R.id.text_user_follow));
		// Following must raise the shown count by exactly one.
		await(() -> text(card, R.id.text_user_fans).equals((before + 1) + "人"));
		assertTrue(DisplayUtil.queryRelation(user.idx, user.sign, 10001));

		UserBusinessCard.openInRoom(app, 10002, 80001); // a card from a room goes back to the room
		// Takes the room card's start off the queue, so the next read gets the card opened from
		// outside a room.
		shadowOf(app).getNextStartedActivity();
		UserBusinessCard.open(app, 10003);
		UserBusinessCard other = open(UserBusinessCard.class, shadowOf(app).getNextStartedActivity());
		other.findViewById(R.id.comm_back_btn).performClick();
		assertTrue(other.isFinishing());
		// A card opened outside a room must start nothing when closed.
		assertNull("no room reopened", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aGuestWhoLogsInWhileACardIsOpenFollowsWithTheNextTap() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UserBusinessCard.open(app, 10001);
		UserBusinessCard card = open(UserBusinessCard.class, shadowOf(app).getNextStartedActivity());
		await(() -> "小美".equals(text(card, R.id.text_user_name)));
		User user = signUp(); // what the login screen that the card's prompt opens leaves behind
		// The card must pick up the login on this tap, so following works without reopening it.
		card.findViewById(R.id.text_user_follow).performClick();
		awaitToast("是他的高级粉丝");
		assertTrue(DisplayUtil.queryRelation(user.idx, user.sign, 10001));
	}
}
