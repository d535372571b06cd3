/*
 * Draws an ImageView with four rounded corners. The normal image is rendered into an offscreen
 * ARGB bitmap. Each corner's area outside a quarter-ellipse is then erased with a DST_OUT paint,
 * and the result is drawn to the real canvas. The radii come from two styled dimension attributes
 * or, for views built in code, from a default of 4 dp.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivitor.a9513.client.R;

public class RoundCornerImageView extends ImageView{

	private Paint cornerPaint;
	private Paint bitmapPaint;
	private int cornerRadiusX = 4;
	private int cornerRadiusY = 4;

	public RoundCornerImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 圆角半径
	 */
	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
			// Styleable indexes 0 and 1 hold the X and Y radius; when an attribute is missing, the
			// default of 4 is used as raw pixels and is not scaled by density.
			cornerRadiusX = a.getDimensionPixelSize(0, cornerRadiusX);
			cornerRadiusY = a.getDimensionPixelSize(1, cornerRadiusY);
			a.recycle();
		}else {
            // Without attributes the default of 4 is treated as dp; at density 2.0 it becomes 8
            // px, and at 1.5 it truncates to 6 px.
            float density = context.getResources().getDisplayMetrics().density;
            cornerRadiusX = (int) (cornerRadiusX*density);
            cornerRadiusY = (int) (cornerRadiusY*density);
        }
		cornerPaint = new Paint();
		cornerPaint.setColor(0xffffffff);
		cornerPaint.setAntiAlias(true);
		// DST_OUT clears destination pixels wherever this paint draws, so the corner shapes cut
		// transparent holes instead of painting white; only the colour's full alpha matters.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
	}
	@Override
	public void draw(Canvas canvas) {
	    // A new full-size bitmap is allocated on each draw; the view needs non-zero width and
	    // height, or createBitmap throws.
	    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
	            Bitmap.Config.ARGB_8888);
	    Canvas canvasBitmap = new Canvas(bitmap);
	    super.draw(canvasBitmap);
	    
		//draw left top angle 
		Path leftTopPath = new Path();
		leftTopPath.moveTo(0, cornerRadiusY);
		leftTopPath.lineTo(0, 0);
		leftTopPath.lineTo(cornerRadiusX, 0);
		// Each corner path runs along the two edges to the corner point, then follows the arc
		// back, and closing it encloses only the sliver between the corner and the curve. Here the
		// arc starts at -90 degrees (the top of a 2*rx by 2*ry oval) and sweeps back to the left
		// side.
		leftTopPath.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90,
				-90);
		leftTopPath.close();
		canvasBitmap.drawPath(leftTopPath, cornerPaint);
		//draw right top angle 
		Path rightTopPath = new Path();
		rightTopPath.moveTo(getWidth(), cornerRadiusY);
		rightTopPath.lineTo(getWidth(), 0);
		rightTopPath.lineTo(getWidth() - cornerRadiusX, 0);
		rightTopPath.arcTo(new RectF( getWidth() - cornerRadiusX * 2,0, getWidth(), cornerRadiusY * 2 + 0),
				-90, 90);
		rightTopPath.close();
		canvasBitmap.drawPath(rightTopPath, cornerPaint);
		
		//draw left bottom angle 
		Path leftBottomPath = new Path();
		leftBottomPath.moveTo(0, getHeight() - cornerRadiusY);
		leftBottomPath.lineTo(0, getHeight());
		leftBottomPath.lineTo(cornerRadiusX, getHeight());
		
		leftBottomPath.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2,
				cornerRadiusX * 2 + 0, getHeight()), 90, 90);
		leftBottomPath.close();
		canvasBitmap.drawPath(leftBottomPath, cornerPaint);

		//draw right bottom angle 
		Path rightBottomPath = new Path();
		rightBottomPath.moveTo(getWidth() - cornerRadiusX, getHeight());
		rightBottomPath.lineTo(getWidth(), getHeight());
		rightBottomPath.lineTo(getWidth(), getHeight() - cornerRadiusY);
		rightBottomPath.arcTo(new RectF(getWidth() - cornerRadiusX * 2,
				getHeight() - cornerRadiusY * 2, getWidth(), getHeight()), 0,
				90);
		rightBottomPath.close();
		canvasBitmap.drawPath(rightBottomPath, cornerPaint);
		
		// The masked bitmap is drawn with a plain paint, so its transparent corners show whatever
		// is behind the view.
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
	}

}
