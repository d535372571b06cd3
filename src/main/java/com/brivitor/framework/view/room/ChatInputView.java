/*
 * Builds the room's chat bar and sends chat packets from it. The vertical layout stacks a tool row
 * (player selector, whisper toggle, gift and recharge buttons), an input row (emoticon button,
 * text field, send button) and a face panel that starts hidden. sendMessage checks the text
 * against the local player's levels, picks a public, whispered or private packet layout from the
 * selected player and the toggle, and sends the bytes through the room. exEvent reacts to events
 * registered on AppDisplay.current, onLayout infers the soft keyboard from shifts of the view's
 * top, and release undoes the constructor's registrations.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivitor.framework.R;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logic.event.BaseEvent;
import logic.event.ChatEvent;
import logic.event.EventListener;
import logic.event.FaceChooseEvent;
import logic.event.RoomTabEvent;
import logic.event.UIEvent;
import logic.net.packet.PacketData;
import logic.session.LoginSession;
import logic.session.RoomViewManager;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.User;
import logic.vo.room.GiftPackVo;
import logic.vo.room.Player;

/**
 * 视频聊天室聊天发言栏
 */
public class ChatInputView extends LinearLayout implements EventListener{

	/**
	 * Package-private so ChatInputConnection can pass it to the keyboard check; the constructor
	 * assigns a ChatEditText.
	 */
	EditText inputField; //输入框  	
	public FacePanel facePanel; // 表情面板
	public AppDisplay room;
	/**
	 * Tracks whether ToggleClickListener opened the face panel; every path in this file that hides
	 * the panel also clears it.
	 */
	boolean panelShown = false; 
	/**
	 * Set by onLayout when the bar's top rises and cleared on the hide path; keyboardClosing is
	 * set by ChatInputConnection and resetKeyboardState and is what lets onLayout report the
	 * keyboard as gone.
	 */
	boolean keyboardVisible = false;
	boolean keyboardClosing = false;
	/**
	 * Overwritten in the constructor with barHeightDp converted to pixels.
	 */
	public int inputHeight = 40;
	public static int barHeightDp = 40;
	/**
	 * Character limit for users with userLevel 0 or below; maxLongLength applies to levels 1 and
	 * 2.
	 */
	private int maxPlainLength = 12; //发言字数
	private int maxLongLength = 35; // 发言长度

	private String barColor = "#f4f4f4";
	private String buttonTextColor = "#3a3a3a";
	/**
	 * Holds the view's top from the first layout, the baseline that onLayout compares later tops
	 * against.
	 */
	private int lastBottom = 0;
	private boolean firstLayout = true;
	private Handler handler = new Handler();

	private LinearLayout buttonRow, inputRow;
	private PlayerSelector toolbar;
	private WhisperToggle whisperToggle;	
	private ImageView emoticonButton, sendButton;
	private ToolButton rechargeButton,giftButton;

	/**
	 * 构造初始化聊天栏
	 */
	public ChatInputView(Context context, AppDisplay r){
		super(context);
		room = r;
		// Example: barHeightDp 40 with scaledDensity 2.0 gives 80 px, used for the row heights,
		// the field height (minus 15) and the slide distance in AnimatedChatInputView.
		inputHeight = DisplayUtil.dipToPx(barHeightDp, AppDisplay.metrics.scaledDensity);
		RelativeLayout.LayoutParams LP2 = new RelativeLayout.LayoutParams(AppDisplay.screenWidth(),LayoutParams.WRAP_CONTENT);
		LP2.alignWithParent=true;
		// Aligned to the parent's bottom through RelativeLayout params, so the parent is expected
		// to be a RelativeLayout.
		LP2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.setLayoutParams(LP2);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor(barColor));

		// “礼物”、“充值”按钮
		buttonRow = new LinearLayout(context);
		LinearLayout.LayoutParams buttonrowlp=new LinearLayout.LayoutParams(AppDisplay.screenWidth(), DisplayUtil.dipToPx(38.0F, AppDisplay.metrics.scaledDensity));
		buttonrowlp.gravity = Gravity.CENTER_VERTICAL;
		buttonRow.setLayoutParams(buttonrowlp);
		buttonRow.setOrientation(LinearLayout.VERTICAL);

		// 聊天对象、私聊、礼物、充值等按钮
		LinearLayout toolRow = new LinearLayout(context);  
		LinearLayout.LayoutParams rowlp=new LinearLayout.LayoutParams(AppDisplay.screenWidth(), inputHeight);
		rowlp.gravity = Gravity.CENTER_VERTICAL;
		rowlp.setMargins(3, 3, 3, 3);
		toolRow.setLayoutParams(rowlp);

		LinearLayout topLine = new LinearLayout(context);
		topLine.setBackgroundColor(Color.parseColor("#bcbcbc"));
		// A 2 px grey rule drawn above the tool row.
		LinearLayout.LayoutParams buttonrowlp1 = new LayoutParams(AppDisplay.screenWidth(),2);
		topLine.setLayoutParams(buttonrowlp1);

		buttonRow.addView(topLine);			
		buttonRow.addView(toolRow);

		addView(buttonRow);

		// Empty focusable layout that takes focus at the end of construction, so the text field
		// does not start focused.
		LinearLayout focusallow = new LinearLayout(context);
		focusallow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(focusallow);

		inputRow = new LinearLayout(context);
		inputRow.setLayoutParams(new LayoutParams(AppDisplay.screenWidth(), inputHeight));
		inputRow.setGravity(Gravity.CENTER);
		addView(inputRow);
		//聊天对象、私聊、礼物、充值等按钮背景色
		toolRow.setBackgroundColor(Color.parseColor(barColor));
		inputRow.setBackgroundColor(Color.parseColor(barColor));

		//选人
		toolbar = new PlayerSelector(context, r);
		toolRow.addView(toolbar);
		//私聊
		whisperToggle = new WhisperToggle(context);
		toolRow.addView(whisperToggle);
		//礼物按钮
		giftButton = new GiftButton(this, context, AppDisplay.screenWidth()/5, inputHeight, buttonTextColor, "礼物");
		toolRow.addView(giftButton);
		//充值按钮
		rechargeButton = new RechargeButton(context, AppDisplay.screenWidth()/5, inputHeight, buttonTextColor, "充值");
		toolRow.addView(rechargeButton);

		//输入框左边表情图片
		emoticonButton = new ImageView(context);
		emoticonButton.setBackgroundResource(R.drawable.face);
		inputRow.addView(emoticonButton);
		emoticonButton.setOnClickListener(new ToggleClickListener(this));

		inputField = new ChatEditText(this, context);
		// The field spans 65% and the send button 20% of the screen width; both are 15 px shorter
		// than the row, with 15 px top and bottom margins.
		LinearLayout.LayoutParams fieldlp = (new LinearLayout.LayoutParams((int)(AppDisplay.screenWidth()*0.65),inputHeight-15));
		fieldlp.setMargins(10, 15, 0, 15);
		inputField.setLayoutParams(fieldlp);
		inputField.setBackgroundResource(R.drawable.input);
		inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputField.setSingleLine(true);
		// Caps typed text at 100 characters; sendMessage applies tighter limits per user level.
		inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });  
		inputField.setTextSize(14);
		inputField.setHint("免费和喜欢的美女聊天");
		inputField.setHintTextColor(Color.parseColor("#b1b1b1"));
		int grade=0;
		LoginSession.getInstance();
		User user=LoginSession.loadUser();
		if(user!=null){
			grade=user.userGrade;
			user.setIsFirst();
		}
		// NoOpTouchListener returns false, so the field still handles touches itself.
		inputField.setOnTouchListener(new NoOpTouchListener());

		inputRow.addView(inputField);

		sendButton=new ImageView(context);
		LinearLayout.LayoutParams sendButtonP = (new LinearLayout.LayoutParams((int)(AppDisplay.screenWidth()*0.2),inputHeight-15));
		sendButtonP.setMargins(10, 15, 0, 15);
		sendButton.setLayoutParams(sendButtonP);
		sendButton.setBackgroundResource(R.drawable.send);
		sendButton.setOnClickListener(new SendClickListener(this));
		inputRow.addView(sendButton);
		facePanel = new FacePanel(context);
		addView(facePanel);						
		facePanel.setVisibility(View.GONE);

		focusallow.setFocusable(true);
		focusallow.setFocusableInTouchMode(true);
		focusallow.requestFocus();


		// AppDisplay.current must be non-null here; release removes these seven from whatever
		// current is at that time, so it should still be the same object.
		AppDisplay.current.addEventListener(FaceChooseEvent.FACE_CHOOSE, this);
		AppDisplay.current.addEventListener(RoomTabEvent.TAB_CHANGE, this);
		AppDisplay.current.addEventListener(UIEvent.NOTICE_PANEL, this);
		AppDisplay.current.addEventListener(UIEvent.USER_INFO, this);
		AppDisplay.current.addEventListener(UIEvent.GAME, this);
		AppDisplay.current.addEventListener(UIEvent.SEND_MESSAGE, this);
		AppDisplay.current.addEventListener(UIEvent.SHOW_GIFT_PACK, this);


	}

	/**
	 * Checks and sends the field's text in this order: closes the face panel, requires a room with
	 * a local player, hides the keyboard, asks for login on texts over 10 trimmed characters,
	 * rejects empty text and forbidden public chat, applies level limits, then builds and sends
	 * the packet, clears the field and records an analytics event.
	 */
	public final void sendMessage() {

		// The face panel closes even when a later check returns without sending.
		if (facePanel.getVisibility() == View.VISIBLE) {
			facePanel.setVisibility(View.GONE);
			panelShown = false;
			if (AppDisplay.current != null)
				AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.FACE_PANEL_HIDE));
		}

		if (AppDisplay.current == null || AppDisplay.current.room == null || AppDisplay.current.room.playerManager == null || AppDisplay.current.room.playerManager.localPlayer == null) 
			return;

		InputMethodManager imm = (InputMethodManager)AppDisplay.current.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		AppUtils.hideKeyboardView(imm, inputField);

		try {

			// If ensureLoggedIn returns false the message is dropped; an exception here is only
			// printed, and sending continues.
			if(inputField.getText().toString().trim().length() > 10){
				if(!AppDisplay.current.loginHelper.ensureLoggedIn()){

					return;
				}
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		}

		// Text of only whitespace counts as empty.
		if ("".equals(inputField.getText().toString().trim())) {

			DisplayUtil.showToast(getContext(), "请输入发言内容！");
			return;
		}

		// With the whisper toggle on, this check passes, but a public send is stopped again below.
		if (AppDisplay.current.room.isForbidChat && !whisperToggle.isChecked()) {

			DisplayUtil.showToast(getContext(), "主播关闭了公聊！");
			return;
		}

		String content = inputField.getText().toString();

		// length counts encoded bytes and sizes the packet, while contentLen counts chars for the
		// level limits; with the UTF-8 default, 你好 gives 6 and 2.
		int length = content.getBytes().length;

		int contentLen = content.length();

		int identity = AppDisplay.current.room.playerManager.localPlayer.identity;
		int vipLevel = AppDisplay.current.room.playerManager.localPlayer.vipLevel;
		int userLevel = AppDisplay.current.room.playerManager.localPlayer.userLevel;

		// Limits apply only to identities 3, 4 and 6 with vipLevel below 79.
		if(identity==3||identity==4||identity==6){
			if (vipLevel < 79) { //vip 79以上不做限制

				// Example: userLevel 0 with 13 chars is rejected; userLevel 2 allows up to 35;
				// levels 3 and 4 skip the length check but still face the letter and digit count.
				if (userLevel <= 0) {//V1以下普通用户

					if(contentLen > maxPlainLength){

						DisplayUtil.showToast(getContext(), "V1以下用户发言不能超过"+maxPlainLength+"个字！快快升级吧！");
						return;
					}

				} else if(userLevel < 3){//v3以下用户发言字数有限制

					if(contentLen > maxLongLength){

						DisplayUtil.showToast(getContext(), "V3以下用户发言不能超过"+ maxLongLength +"个字！快快升级吧！");
						return;
					}
				}


				if (userLevel < 5){ //v5以上用户发言字母数字无限制

					// Bracketed tokens are removed before letters and digits are counted, so
					// [face/12]abc123 counts 6 and is rejected, while abc12 counts 5 and passes.
					String regEx = "\\[(\\w+/\\d+)\\]";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(content);
					String newContent = m.replaceAll("").trim();
					regEx = "[a-zA-Z0-9]";
					Pattern p1 = Pattern.compile(regEx);
					Matcher m1 = p1.matcher(newContent);

					int count = 0; 
					while (m1.find()) { 
						count++;
					}

					if (count > 5) {

						DisplayUtil.showToast(getContext(), "您的发言中含有过多字母或数字！");
						return;
					}
				} 
			}
		}


		PacketData packet;

		// A selected index of 0 or below means public chat; any other value is the receiving
		// player's idx.
		if (toolbar.selectedIdx <= 0) { //--------------------------------------公聊

			if (AppDisplay.current.room.isForbidChat) {

				DisplayUtil.showToast(getContext(), "主播关闭了公聊！");
				return;
			}

			// The two size arguments differ by 20, the offset where body writes start. The body
			// holds room idx and sender idx from 20 to 28, then the sender name, then the content
			// at 58, a fixed position whatever the name wrote.
			packet = new PacketData(length + 58, 1100, 0, length + 38, 0);
			packet.seek(20);
			packet.writeInt(AppDisplay.current.room.roomidx);
			packet.writeInt(AppDisplay.current.room.playerManager.localPlayer.idx);
			packet.writeString(AppDisplay.current.room.playerManager.localPlayer.userNameUnescape);
			packet.seek(58);

			// Lets AnimatedChatInputView show the bar after a public send.
			AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.PUBLIC_CHAT));

			whisperToggle.isChecked();

		} else {  // -----------------------------------------------------------私聊

			// to may be null; the packet is still sent, and only the local echo is skipped.
			Player to = AppDisplay.current.room.playerManager.getPlayer(toolbar.selectedIdx);

			if (whisperToggle.isChecked()) { // -------------------------------------加密私聊

				//如果是加密私聊,但是发送者不满足VIP3,将无法发送
				if (!AppDisplay.current.room.playerManager.localPlayer.hasQQPower()) {

					DisplayUtil.showToast(getContext(), "您的等级不足V3，不能发送悄悄话！");
					return;
				}

				// Whisper layout: room, sender and receiver idx fill 20 to 32, and content follows
				// directly at 32, hence length + 32; no sender name is written. Reached only when
				// hasQQPower is true.
				packet = new PacketData(length + 32, 1300, 0, length + 12, 0);
				packet.seek(20);
				packet.writeInt(AppDisplay.current.room.roomidx);
				packet.writeInt(AppDisplay.current.room.playerManager.localPlayer.idx); // 自己
				packet.writeInt(toolbar.selectedIdx); // 私聊对象

				if (to != null) {// 预显示

					// Echoes the whisper locally, stamped with the current Unix time in seconds
					// plus 28800.
					room.dispatchEvent(new ChatEvent(this, ChatEvent.WHISPER_CHAT, AppDisplay.current.room.playerManager.localPlayer, to, 
							content, (int) (System.currentTimeMillis() / 1000 + 28800)));
				}

			} else { //---------------------------------------接收者自定义或通用私聊CMD------1200

				// Private layout: three ints up to 32, the sender name, then content at 62, the
				// same 30-byte name slot as the public layout.
				packet = new PacketData(length + 62, 1200, 0, length + 42, 0);
				packet.seek(20);
				packet.writeInt(AppDisplay.current.room.roomidx);
				packet.writeInt(AppDisplay.current.room.playerManager.localPlayer.idx); // 自己
				packet.writeInt(toolbar.selectedIdx); // 私聊对象	

				packet.writeString(AppDisplay.current.room.playerManager.localPlayer.userNameUnescape); 
				packet.seek(62);

				if (to != null) {

					room.dispatchEvent(new ChatEvent(this, ChatEvent.CHAT_ONE_PUBLIC, AppDisplay.current.room.playerManager.localPlayer, to, 
							content, (int) (System.currentTimeMillis() / 1000 + 28800)));
				}
			}

			AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.PRIVATE_CHAT));			

		}

		// Content is written at the position each branch left, which matches the byte size counted
		// into the packet.
		packet.writeString(content);

		AppDisplay.current.room.sendBytes(packet.toBytes());

		// The field is cleared only after a successful send, so every earlier return keeps the
		// text for editing.
		inputField.setText("");

		if (AppUtils.isKeyboardActive(AppDisplay.current.activity, inputField))
			AppUtils.hideKeyboard(AppDisplay.current.activity);

		MobclickAgent.onEvent(getContext(), "send_message");
	}

	//重置键盘状态
	public final void resetKeyboardState() {

		// Clears keyboardVisible, so onLayout sends no KEYBOARD_HIDE for this keyboard but can
		// report a new KEYBOARD_SHOW.
		keyboardVisible = false;
		keyboardClosing = true;
		AppDisplay.keyboardShown = false;
	}

	//隐藏输入框
	public final void hideInputBar() {

		// Does nothing when AppDisplay.current is null, which leaves the bar visible; otherwise
		// closes the face panel, resets buttonRow to one bar height and hides the whole view.
		if (AppDisplay.current != null) {
			facePanel.setVisibility(View.GONE);
			panelShown = false;
			AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.FACE_PANEL_HIDE));
			LinearLayout.LayoutParams LP2;
			LP2 = new LinearLayout.LayoutParams(AppDisplay.screenWidth(), inputHeight);
			buttonRow.setLayoutParams(LP2);
			setVisibility(View.GONE);
		}
	}

	//显示输入框
	public final void showInputBar() {

		// Unlike hideInputBar, this runs without AppDisplay.current and only skips the event.
		facePanel.setVisibility(View.GONE);
		panelShown = false;
		if (AppDisplay.current != null)
			AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.FACE_PANEL_HIDE));
		LinearLayout.LayoutParams LP2;
		LP2 = new LinearLayout.LayoutParams(AppDisplay.screenWidth(), inputHeight);
		LP2.topMargin = 0;
		buttonRow.setLayoutParams(LP2);
		setVisibility(View.VISIBLE);
	}

	/**
	 * Undoes the constructor: removes the seven listeners, clears the face panel and selector,
	 * nulls the child fields and removes all children. Neither exEvent nor sendMessage may run
	 * afterwards, since both dereference those fields.
	 */
	public void release() {

		AppDisplay.current.removeEventListener(FaceChooseEvent.FACE_CHOOSE, this);
		AppDisplay.current.removeEventListener(RoomTabEvent.TAB_CHANGE, this);
		AppDisplay.current.removeEventListener(UIEvent.NOTICE_PANEL, this);
		AppDisplay.current.removeEventListener(UIEvent.USER_INFO, this);
		AppDisplay.current.removeEventListener(UIEvent.GAME, this);
		AppDisplay.current.removeEventListener(UIEvent.SEND_MESSAGE, this);
		AppDisplay.current.removeEventListener(UIEvent.SHOW_GIFT_PACK, this);		

		if (facePanel != null) {
			facePanel.clearFaces();
		}

		facePanel = null;
		if(toolbar != null){
			toolbar.release();
		}
		toolbar = null;
		whisperToggle = null;
		buttonRow = null;
		inputRow = null;
		inputField  = null;
		emoticonButton = null;
		sendButton = null;
		giftButton=null;
		rechargeButton=null;

		removeAllViews();
	}

	/**
	 * Handles the types registered in the constructor, each compared by identity with its
	 * constant.
	 */
	@Override
	public void exEvent(BaseEvent event) {

		//选择表情
		if (event.eventType == FaceChooseEvent.FACE_CHOOSE) {

			FaceChooseEvent event2 = (FaceChooseEvent) event;
			// Appends the chosen face name at the end of the text, not at the cursor.
			inputField.append(event2.faceName);
		}

		//Tab切换
		if (event.eventType == RoomTabEvent.TAB_CHANGE) {

			RoomTabEvent listener = (RoomTabEvent) event;
			if (listener.tabName.equals("私聊")) {
			}
		}

		//个人资料
		if (event.eventType == UIEvent.USER_INFO) {

			// USER_INFO, NOTICE_PANEL and GAME all close the keyboard and, if it is open, the face
			// panel.
			AppUtils.hideKeyboard(AppDisplay.current.activity);
			if (facePanel.getVisibility() == View.VISIBLE) {

				facePanel.setVisibility(View.GONE);
				panelShown = false;
				AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.FACE_PANEL_HIDE));
			}
		}

		//公告面板弹出
		if (event.eventType == UIEvent.NOTICE_PANEL) {

			AppUtils.hideKeyboard(AppDisplay.current.activity);
			if (facePanel.getVisibility() == View.VISIBLE) {

				facePanel.setVisibility(View.GONE);
				panelShown = false;
				AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.FACE_PANEL_HIDE));
			}
		}

		//游戏
		if (event.eventType == UIEvent.GAME) {

			AppUtils.hideKeyboard(AppDisplay.current.activity);
			if (facePanel.getVisibility() == View.VISIBLE) {

				facePanel.setVisibility(View.GONE);
				panelShown = false;
				AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.FACE_PANEL_HIDE));
			}
		}

		//发送
		if (event.eventType == UIEvent.SEND_MESSAGE) {

			sendMessage();
		}

		//满屏礼物
		if (event.eventType == UIEvent.SHOW_GIFT_PACK) {

			GiftPackVo pack = ((UIEvent) event).giftPack;

			Logger.log("GiftManager", "  showPopview---------");
			int[] location = new int[2];
			// Anchors the full-screen gift pack at the gift button's window coordinates.
			giftButton.getLocationInWindow(location); 
			RoomViewManager.getInstance(room.activity).showGiftPack(pack, location[0],location[1]);
		}
	}

	//键盘事件处理
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {

		// Infers the soft keyboard from how far this bar's top has moved up since the first
		// layout.
		super.onLayout(changed, left, top, right, bottom);

		// The first layout's top becomes the baseline; it is never updated afterwards.
		if (firstLayout) {
			lastBottom = top;
			firstLayout = false;
		}

		// A rise counts as the keyboard only if it exceeds both 300 px and FacePanel.pageWidth;
		// for example, a baseline of 1500 and a top of 900 is a 600 px rise, enough unless
		// pageWidth is 600 or more.
		if ((lastBottom - top > 300) && ((lastBottom - top) > FacePanel.pageWidth)) {

			if (!keyboardVisible && !keyboardVisible) {

				// KEYBOARD_SHOW fires once per opening; keyboardVisible blocks repeats until the
				// hide branch clears it.
				keyboardVisible = true;

				AppDisplay.keyboardShown = true;
				AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.KEYBOARD_SHOW));
			}

		} else {

			// Needs both flags: a return to the baseline alone reports no hide until
			// keyboardClosing has been set.
			if (keyboardVisible && keyboardClosing) {

				keyboardClosing = false;
				keyboardVisible = false;
				AppDisplay.keyboardShown = false;
				// KEYBOARD_HIDE is dispatched from a posted RelayoutTask, after this layout pass
				// returns.
				handler.post(new RelayoutTask());
			}
		}
	}

}
