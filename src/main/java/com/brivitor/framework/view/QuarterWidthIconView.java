/*
 * Linear layout holding one image sized to a quarter of the screen width in both dimensions, with
 * a bottom margin of minus 10 dp converted by screen density.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivitor.a9513.client.R;

import logic.util.DisplayUtil;

public final class QuarterWidthIconView extends LinearLayout
{
  private Context context;

  public QuarterWidthIconView(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localDisplayMetrics = this.context.getApplicationContext().getResources().getDisplayMetrics();
    int i = localDisplayMetrics.widthPixels;
    // On a 1080-pixel-wide screen the image is 270 by 270 pixels; the division rounds down, so
    // 1081 also gives 270.
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(i / 4, i / 4);
    localLayoutParams1.bottomMargin = DisplayUtil.dipToPx(-10.0F, localDisplayMetrics.density);
    ImageView localImageView1 = new ImageView(this.context);
    localImageView1.setImageResource(R.drawable.ic_text_bg);
    addView(localImageView1, localLayoutParams1);
  }
}
