/*
 * A purchase panel for the room screen. bindGood fills it for one good, wires the two price rows,
 * the pay link, and the buy and close buttons to listener classes, and loads the logged-in user
 * from the session. The static buyGood sends the request with that user, the good's comid, the
 * month field and the current room's roomcno. onFinishInflate must run before bindGood, which
 * relies on the views it looks up.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.R;
import com.loopj.android.http.RequestParams;

import logic.net.HttpHelper;
import logic.session.LoginSession;
import logic.vo.GoodVo;
import logic.vo.User;

public class Room_Buy extends RelativeLayout {

    User user;
    Context context;
    /**
     * Sent as the month parameter by buyGood; it starts at 1, and no code here changes it.
     */
    int month = 1;
    private FrameLayout container;
    private TextView nameText;
    private Button buyButton;
    private ImageView closeButton;

    public Room_Buy(Context context) {
        super(context);
        this.context = context;
    }

    public Room_Buy(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // Sends the guard purchase request for the current room owner
    static void buyGood(Room_Buy buy, GoodVo item) {
        // Nothing is sent when either the item or the user is null, and user stays null until
        // bindGood loads a session user, so buying on an unbound panel does nothing.
        if (item != null && buy.user != null) {
            RequestParams params = new RequestParams();
            params.put("useridx", String.valueOf(buy.user.idx));
            params.put("sign", buy.user.sign);
            params.put("comid", String.valueOf(item.getComid()));
            params.put("month", String.valueOf(buy.month));
            params.put("module", "guard");
            // The target user comes from the current room's roomcno, so AppDisplay.current and its
            // room must be set when a purchase is sent.
            params.put("targetuser", String.valueOf(AppDisplay.current.room.roomcno));
            HttpHelper.get("http://api.streaming.example/phone/getShopPurchase.ashx", params, new BuyGoodsResponseHandler(buy));
        }
    }

    public final void show() {
        setVisibility(0);
    }

    public final void bindGood(GoodVo item) {
        String name = item.getName();
        this.nameText.setText(name);
        BuyGoodClickListener clickListener = new BuyGoodClickListener(this, item);
        this.buyButton.setText(R.string.room_buy_txt);
        this.buyButton.setOnClickListener(clickListener);

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.room_month_xingnan, null);
        TextView text2 = (TextView) contentView.findViewById(R.id.room_buy_xingnan_status_txt);
        TextView textview = (TextView) contentView.findViewById(R.id.room_buy_xingnan_price_txt);
        TextView text4 = (TextView) contentView.findViewById(R.id.room_buy_xingnan_own_txt);
        TextView pay = (TextView) contentView.findViewById(R.id.room_buy_xingnan_pay_txt);

        View v2 = contentView.findViewById(R.id.room_buy_xingnan_row1_btn);
        View v3 = contentView.findViewById(R.id.room_buy_xingnan_row2_btn);

        CheckBox check1 = (CheckBox) contentView.findViewById(R.id.room_buy_xingnan_row1_chk);
        CheckBox check2 = (CheckBox) contentView.findViewById(R.id.room_buy_xingnan_row2_chk);

        v2.setOnClickListener(new SelectFirstPriceListener(this, check1, check2, textview, item));
        v3.setOnClickListener(new SelectSecondPriceListener(this, check1, check2, textview, item));
        pay.setOnClickListener(new PayClickListener(this, this));
        // The price text starts at the first entry of the item's price array, so getPrice must
        // return at least one element.
        textview.setText(item.getPrice()[0]);

        LoginSession.getInstance();
        // The user is reloaded on every bind, so buyGood uses whoever was logged in at the last
        // bind; with no session, the balance text keeps its layout default.
        user = LoginSession.loadUser();
        if (user != null) {
            text4.setText(new StringBuilder(String.valueOf(user.ownerbill)).append("星币").toString());
        }

        text2.setText(AppDisplay.current.room.roomerName);

        this.container.addView(contentView, new RelativeLayout.LayoutParams(-1, -1));
    }

    public final void hide() {
        setVisibility(8);
    }

    @Override
	protected void onFinishInflate() {
        super.onFinishInflate();

        this.container = ((FrameLayout) findViewById(R.id.room_buy_container_layout));
        this.nameText = ((TextView) findViewById(R.id.room_buy_bar_name_txt));
        this.buyButton = ((Button) findViewById(R.id.room_buy_ok_btn));
        this.closeButton = ((ImageView) findViewById(R.id.room_buy_close_btn));
        this.closeButton.setOnClickListener(new BuyCloseClickListener(this));

        DisplayMetrics metrics = new DisplayMetrics();
        metrics = this.context.getApplicationContext().getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Sizes the panel to 80% of the screen width and 73% of its height, truncated by the int
        // casts; on a 1080 x 1920 display that gives 864 x 1401 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * 0.8D), (int) (height * 0.73D));

        params.addRule(13);
        setLayoutParams(params);
        setVisibility(8);
    }
}
