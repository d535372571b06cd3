package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.brivitor.framework.richtext.TextSpan;

public final class UnreadBadgeView extends View {
    private int radius = 3;
    private String badgeColor = "#e21f88";
    private int count = 0;

    public UnreadBadgeView(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    public final void setCount(int count) {
        this.count = count;
        this.postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (canvas != null) {
            // 画徽章
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor(badgeColor));
            canvas.drawCircle(radius, radius, radius, paint);
            // 画数字
            TextSpan textSpan = new TextSpan();
            textSpan.color = "#FFFFFF";
            textSpan.textSize = App.spToPx(12);
            if (count <= 9) {
                textSpan.text = "" + count;
            } else {
                textSpan.text = "9+";
            }
            paint.setColor(Color.parseColor(textSpan.color));
            paint.setTextSize(textSpan.textSize);
            if (count == 1) {
                canvas.drawText(
                        textSpan.text,
                        ((radius << 1) - textSpan.getBounds().width() - textSpan
                                .getBounds().left) / 2
                                - (textSpan.getBounds().width() + textSpan
                                .getBounds().left) / 4,
                        ((radius << 1) - textSpan.getBounds().height()) / 2
                                - textSpan.getBounds().top, paint);
            } else {
                canvas.drawText(
                        textSpan.text,
                        ((radius << 1) - textSpan.getBounds().width() - textSpan
                                .getBounds().left) / 2,
                        ((radius << 1) - textSpan.getBounds().height()) / 2
                                - textSpan.getBounds().top, paint);
            }

        }
    }

}
