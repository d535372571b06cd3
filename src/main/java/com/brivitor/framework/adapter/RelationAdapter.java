/*
 * Shows an array of relations as rows of nickname, user id and avatar, and opens a user's business
 * card when a row is clicked. setRelations replaces the array. getView creates a
 * RelationViewHolder for a new row, or rebinds the holder stored in a recycled row's tag. Holders
 * read the relations, image loader, avatar size and shared default avatar directly from this
 * adapter's fields.
 */
package com.brivitor.framework.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.brivitor.framework.R;
import com.brivitor.framework.activity.user.UserBusinessCard;

import logic.task.ImageLoader;
import logic.util.AppUtils;
import logic.util.ImageCache;
import logic.vo.Relation;

public final class RelationAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    /**
     * Decoded once and shared by all instances; later constructors skip decoding while it is set.
     */
    static Bitmap defaultAvatar = null;
    Context context = null;
    Relation[] relations = null;
    ImageLoader imageLoader = null;
    /**
     * Width and height in pixels that holders pass to the image loader.
     */
    int[] avatarSize = new int[2];

    public RelationAdapter(Context context) {
        this.context = context;
        if ((defaultAvatar == null) && (context != null)) {
            defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.default_pic);
        }
        this.relations = null;

        String cacheDir = ImageCache.getCachePath(context, "/anchor/");
        this.imageLoader = new ImageLoader(cacheDir,
                Bitmap.CompressFormat.PNG);
        // 计算尺寸
        @SuppressWarnings("deprecation")
        DisplayMetrics metrics = AppUtils
                .getActivityMetrics((Activity) this.context);
        // The context must be an Activity, since it is cast to read the screen metrics. The width
        // is half the screen width minus 6, and the height scales it by 117.333336/156. Example:
        // 720 px wide gives width 354 and height (int)(354 / 156 × 117.333336) = 266.
        avatarSize[0] = metrics.widthPixels / 2 - 6;
        avatarSize[1] = (int) ((float) avatarSize[0] / 156F
                * 117.333336F);

    }

    public final void setRelations(Relation[] relations) {
        this.relations = relations;
    }

    public int getCount() {
        // Zero rows until setRelations supplies an array, and also while the context is null.
        return this.relations != null && this.context != null ? this.relations.length
                : 0;
    }

    public Object getItem(int index) {
        return this.relations[index];
    }

    public long getItemId(int index) {

        // Row ids are the relations' user ids rather than positions.
        return this.relations[index].userid;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            RelationViewHolder rvh = new RelationViewHolder(this, index);
            convertView = rvh.getItemView();
        } else
            ((RelationViewHolder) convertView.getTag()).bind(index);
        return convertView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to getCount()-1 are ignored, so the array is never indexed out of
        // range.
        if (position >= 0 && position < getCount()) {
            UserBusinessCard.launch(context, this.relations[position].userid, true);
        }
    }
}
