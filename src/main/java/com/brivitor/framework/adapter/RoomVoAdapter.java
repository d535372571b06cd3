/*
 * Renders RoomVo items, read through their getters, as item_recommend_hot_anchor rows: cover
 * picture, level icon, room name and online count. The constructor builds the image options and
 * works out the cover size from the activity's screen metrics, once. createView reuses a passed
 * view or inflates one, resizes the cover and fills the fields from items.get(position). Pictures
 * load through the shared Universal Image Loader singleton.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.framework.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import logic.shared.DrawableLookup;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.util.StringUtil;
import logic.vo.RoomVo;

public final class RoomVoAdapter extends BaseItemAdapter<RoomVo> {

    private LayoutInflater inflater;

    private ImageLoader imageLoader;
    private Context ctx;

    private DisplayImageOptions displayOptions;
    private int[] sizes;

    public RoomVoAdapter(Context con, List<RoomVo> items) {
        super(con, items);
        ctx = con;

        this.inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();

        // Loading, empty-URI and failed loads all show default_pic. Pictures are cached in memory,
        // and on disc only if the SD card is mounted when the adapter is built.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic).cacheInMemory(true).cacheOnDisc(ImageCache.isSdCardMounted())
                .build();
        // 计算尺寸
        sizes = new int[4];
        // The context passed in must be an Activity, since it is cast to read the screen metrics.
        @SuppressWarnings("deprecation")
        DisplayMetrics metrics = AppUtils
                .getActivityMetrics((android.app.Activity) ctx);
        float density = metrics.density;

        // Example at 720 px wide: index 0 is 359, index 2 is 354 and index 3 is (int)(354 / 156 ×
        // 117.333336) = 266. Index 1 is 266 plus 4.666664 dp as DisplayUtil converts it with this
        // density.
        sizes[0] = metrics.widthPixels / 2 - 1;
        sizes[2] = metrics.widthPixels / 2 - 6;
        sizes[3] = (int) ((float) sizes[2] / 156F * 117.333336F);
        sizes[1] = DisplayUtil.dipToPx(4.666664F, density) + sizes[3];
    }

    public View createView(int position, View convertView) {
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.item_recommend_hot_anchor, null);
        }
        ImageView cover = (ImageView) DisplayUtil.findView(convertView, R.id.iv_cover);
        ImageView level = (ImageView) DisplayUtil.findView(convertView, R.id.iv_state);
        TextView nickname = (TextView) DisplayUtil.findView(convertView, R.id.tv_nickname);
        TextView online = (TextView) DisplayUtil.findView(convertView, R.id.tv_online);
        RoomVo roomVo = items.get(position);
        if (roomVo != null) {
            // The cover is resized to sizes[2] by sizes[3] before loading. An empty image URL sets
            // default_pic directly instead of calling the loader.
            android.view.ViewGroup.LayoutParams param = cover.getLayoutParams();
            param.width = sizes[2];
            param.height = sizes[3];
            cover.setLayoutParams(param);
            // 图像
            if (StringUtil.isNotEmpty(roomVo.getImageurl()))
                this.imageLoader.displayImage(roomVo.getImageurl(), cover,
                        this.displayOptions);
            else
                cover.setImageResource(R.drawable.default_pic);

            // 等级
            level.setImageBitmap(DrawableLookup.loadZDrawable(ctx.getResources(), roomVo.getLevel()));
            // 昵称
            nickname.setText(roomVo.getRoomname());
            // 在线人数
            online.setText((new StringBuilder()).append(
                    roomVo.getOnlinenum()).toString());
        }

        // A null item returns the view with whatever content it already had.
        return convertView;
    }


}
