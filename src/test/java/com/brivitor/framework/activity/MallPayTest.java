package com.brivitor.framework.activity;

import static com.brivitor.a9513.client.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivitor.a9513.client.StandIn;
import com.brivitor.framework.activity.user.UserPayActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logic.net.UserApi;
import logic.session.LoginSession;
import logic.vo.GoodVo;
import logic.vo.LoginInfo;
import logic.vo.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall's four tabs and the Alipay, WeChat and bank-card recharges, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallPayTest {
	private Application app;
	/**
	 * A plain activity, built fresh for each test, from which the screens under test are opened.
	 */
	private Activity caller;

	@Before
	public void setUp() throws Exception {
		app = StandIn.prepare();
		// A clock-based name, so each test has its own account and balance.
		String name = "m" + System.nanoTime() % 100000000L;
		User user = UserApi.getInstance().register(name, "abcde"); // a new account has 1000 coins
		// Login info without a password plus the user returned by register leave the session
		// logged in, as in StandIn.signUp.
		LoginSession.saveLoginInfo(new LoginInfo(1, name, null));
		LoginSession.saveUser(user);
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private <T extends Activity> T started(Class<T> screen) {
		// Not polled: the test expects the start to have been recorded already by open or by the
		// click before it, and an absent intent fails here.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The goods' names once the list with this id holds count of them. */
	private static List<String> goods(Activity a, int id, int count) throws InterruptedException {
		// The adapter is fetched once and filled when the reply arrives, so its count is what gets
		// polled.
		Adapter adapter = ((AdapterView<?>) a.findViewById(id)).getAdapter();
		await(() -> adapter.getCount() == count);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// The items are GoodVo, and only their names are compared.
			names.add(((GoodVo) adapter.getItem(i)).getName());
		}
		return names;
	}

	private static String alertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// null means that no alert has been shown; otherwise String.valueOf turns the message into
		// text.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void mallListsEachTabsGoods() throws Exception {
		MallActivity.open(caller, 0L);
		MallActivity mall = started(MallActivity.class);
		assertEquals(Arrays.asList("紫色贵族", "黑色贵族"), goods(mall, R.id.vip_grid_view, 2));
		// Each tab button shows its own list, which fills from its own reply.
		mall.findViewById(R.id.mall_act_tab_btn_2).performClick();
		assertEquals(Arrays.asList("宝马座驾"), goods(mall, R.id.car_grid_view, 1));
		mall.findViewById(R.id.mall_act_tab_btn_3).performClick();
		assertEquals(Arrays.asList("靓号 666666"), goods(mall, R.id.cno_grid_view, 1));
		// The description text is checked only on the number tab.
		assertEquals("六位靓号", text(mall.getWindow().getDecorView(), R.id.des_tv));
		mall.findViewById(R.id.mall_act_tab_btn_4).performClick();
		assertEquals(Arrays.asList("玫瑰礼包", "香吻礼包", "跑车礼包"), goods(mall, R.id.order_listview, 3));
	}

	@Test
	public void buyingAGiftPackTakesItsPriceAndShowsTheNewBalance() throws Exception {
		MallActivity.open(caller, 0L);
		MallActivity mall = started(MallActivity.class);
		mall.findViewById(R.id.mall_act_tab_btn_4).performClick();
		goods(mall, R.id.order_listview, 3);
		ListView list = (ListView) mall.findViewById(R.id.order_listview);
		// A row freshly inflated by the adapter holds the pack's picture and its buy button.
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.room_bag_gift_id)).getDrawable()); // the pack's picture
		row.findViewById(R.id.chest_goods_go).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Before buying, the dialog shows the price 90 and the balance of 1000.
		assertEquals("90", text(dialog.getWindow().getDecorView(), R.id.goods_price_tv));
		assertEquals("1000星币", text(dialog.getWindow().getDecorView(), R.id.user_balance_tv));
		dialog.findViewById(R.id.dialog_message_action_btn).performClick();
		await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		// 1000 - 90 = 910, so the purchase must have updated the user stored in the session.
		assertEquals(910, LoginSession.loadUser().ownerbill);

		list.getAdapter().getView(0, null, list).findViewById(R.id.chest_goods_go).performClick();
		// A second dialog must already show 910, the balance after the first buy.
		assertEquals("910星币", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.user_balance_tv));
	}

	@Test
	public void aBuyBeyondTheBalanceIsRefused() throws Exception {
		MallActivity.open(caller, 0L);
		MallActivity mall = started(MallActivity.class);
		goods(mall, R.id.vip_grid_view, 2);
		AdapterView<?> grid = (AdapterView<?>) mall.findViewById(R.id.vip_grid_view);
		// The first VIP item costs 20000, far more than the 1000 the account holds.
		grid.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("20000", text(dialog.getWindow().getDecorView(), R.id.goods_price_tv));
		dialog.findViewById(R.id.dialog_message_action_btn).performClick();
		await(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
		// The refused buy leaves the stored balance at 1000.
		assertEquals(1000, LoginSession.loadUser().ownerbill);
	}

	@Test
	public void anAlipayPaymentCreatesTheOrderAndEndsUnpaid() throws Exception {
		UserPayActivity.open(caller, 0L);
		// The recharge button on UserPayActivity starts the Alipay screen.
		started(UserPayActivity.class).findViewById(R.id.tenhour_recharge).performClick();
		Pay_AliPay_One pay = started(Pay_AliPay_One.class);
		((RadioButton) pay.findViewById(R.id.rd_10)).setChecked(true);
		pay.findViewById(R.id.pay_chg_alipay_pay_btn).performClick();
		await(() -> "已经取消支付！".equals(alertMessage()));
		// The run ends with the cancelled alert, yet an order number was set, so the order was
		// created; the shown balance stays at 1000.
		assertTrue(pay.orderNo > 0);
		assertEquals("1000星币", text(pay.getWindow().getDecorView(), R.id.pay_chg_alipay_balance_text));
	}

	@Test
	public void aZeroAmountIsRefused() throws Exception {
		Pay_AliPay_One.open(caller, 0L);
		Pay_AliPay_One pay = started(Pay_AliPay_One.class);
		((EditText) pay.findViewById(R.id.pay_chg_alipay_amount_edit)).setText("0");
		// A typed 0 is refused with an alert before any order is made, so orderNo keeps its
		// default 0.
		pay.findViewById(R.id.pay_chg_alipay_pay_btn).performClick();
		assertEquals("请选择正确或输入正确的充值金额!", alertMessage());
		assertEquals(0, pay.orderNo);
	}

	@Test
	public void aWeChatPaymentRefusesZeroThenHandsTheServersOrderToWeChat() throws Exception {
		UserPayActivity.open(caller, 0L);
		started(UserPayActivity.class).findViewById(R.id.thousand_recharge).performClick();
		WXPayActivity pay = started(WXPayActivity.class);
		EditText amount = (EditText) pay.findViewById(R.id.wxpay_amount_edit);
		amount.setText("0");
		pay.findViewById(R.id.wxpay_amount_btn).performClick();
		assertEquals("请选择正确或输入正确的充值金额!", alertMessage());

		// The last request before the valid attempt; the wait tells that a new request was sent by
		// comparing identity with it.
		BaseReq before = WXAPIFactory.lastRequest();
		amount.setText("30");
		pay.findViewById(R.id.wxpay_amount_btn).performClick();
		await(() -> WXAPIFactory.lastRequest() != before);
		PayReq req = (PayReq) WXAPIFactory.lastRequest();
		// The prepay id comes from the server's order, and the sign must equal the session user's
		// sign.
		assertTrue(req.prepayId.startsWith("wx"));
		assertEquals(LoginSession.loadUser().sign, req.sign);
		assertNull(ShadowToast.getTextOfLatestToast()); // no "支付失败"
		assertEquals("1000星币", text(pay.getWindow().getDecorView(), R.id.mycenter_layt_bill));
		// Handing the order over does not change the balance, either on screen or in the session.
		assertEquals(1000, LoginSession.loadUser().ownerbill);
	}

	@Test
	public void theBankCardPageCarriesTheUserAndReloadsOnSuccess() {
		BankCardPayActivity pay = Robolectric.buildActivity(BankCardPayActivity.class).setup().get();
		WebView web = (WebView) pay.findViewById(R.id.layui_webView);
		User user = LoginSession.loadUser();
		// The page must carry the user's idx, sign and room 0 in its query.
		String query = "?userid=" + user.idx + "&sign=" + user.sign + "&roomidx=0";
		assertEquals("https://api.liveshow.example/phone/yeepayWap/Default.aspx" + query, shadowOf(web).getLastLoadedUrl());

		// Hidden first, so that the page-start handler's showing it again can be observed.
		pay.loadingView.setVisibility(View.GONE);
		// Calls onPageStarted with the success page; the screen must then load the start page
		// again with the same query and show the loading view.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://api.liveshow.example/phone/yeepaywap/success.aspx?o=1", null);
		assertEquals("https://api.example/phone/yeepayWap/Default.aspx" + query, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, pay.loadingView.getVisibility());
		// The screen stays open after the success page.
		assertFalse(pay.isFinishing());
	}
}
