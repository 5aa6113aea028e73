/*
 * Draws a rating as one of five prepared images, picked by a count from 1 to 5. The constructors
 * decode all five images up front. setCount chooses which one onDraw paints, and onMeasure sizes
 * the view from the first image plus padding unless the parent fixes the size.
 */
package com.dortefen.dswuxian.wh.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.dswuxian.wh.R;

public class StarView extends View{

    /**
     * One image per count; onDraw paints exactly one of them, never several side by side.
     */
    Bitmap star1Bitmap;
    Bitmap star2Bitmap;
    Bitmap star3Bitmap;
    Bitmap star4Bitmap;
    Bitmap star5Bitmap;

    /**
     * Starts at 1, so a fresh view shows the first image before setCount is called.
     */
    private int starCount = 1;

    Paint paint;

    private int starSpacing = 4;

    public StarView(android.content.Context context) {
        super(context);
        loadBitmaps();
    }
    public StarView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }
    /**
     * Only the constructors call this, and at that point all five fields are still null, so the
     * recycle branches matter only on a repeat call. The Paint is also created here.
     */
    private void loadBitmaps() {
        if(star1Bitmap!=null) {
            star1Bitmap.recycle();
            star1Bitmap = null;
        }
        star1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_1);

        if(star2Bitmap!=null) {
            star2Bitmap.recycle();
            star2Bitmap = null;
        }
        star2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_2);

        if(star3Bitmap!=null) {
            star3Bitmap.recycle();
            star3Bitmap = null;
        }
        star3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_3);

        if(star4Bitmap!=null) {
            star4Bitmap.recycle();
            star4Bitmap = null;
        }
        star4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_4);

        if(star5Bitmap!=null) {
            star5Bitmap.recycle();
            star5Bitmap = null;
        }
        star5Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_5);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Counts outside 1..5 match no case and leave the view blank. setCount caps values above 5
        // but passes 0 and negatives through. The image is drawn at the left edge, 5 pixels down
        // from the top, ignoring padding.
        switch(starCount){
            case 1:
                canvas.drawBitmap(star1Bitmap, 0, 5, paint);
                break;
            case 2:
                canvas.drawBitmap(star2Bitmap, 0, 5, paint);
                break;
            case 3:
                canvas.drawBitmap(star3Bitmap, 0, 5, paint);
                break;
            case 4:
                canvas.drawBitmap(star4Bitmap, 0, 5, paint);
                break;
            case 5:
                canvas.drawBitmap(star5Bitmap, 0, 5, paint);
                break;
        }
    }

    /**
     * Width and height follow the same rule. EXACTLY takes the parent's size. Otherwise the wanted
     * size is padding plus the first image's dimension, capped by the parent's size under AT_MOST
     * and used as is under UNSPECIFIED. Example: padding 4 + 4 and image width 100 under AT_MOST
     * 90 give min(108, 90) = 90.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if(widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;

        } else {
            int padding = getPaddingLeft() + getPaddingRight();
            int desiredWidth = padding + (star1Bitmap != null ? star1Bitmap.getWidth() : 0);
            width = Math.max( 0, desiredWidth );
            if(widthMode == MeasureSpec.AT_MOST)
                width = Math.min(desiredWidth, widthSize);

            new StringBuilder("start view >>> width").append(width).append("  desired >>").append(desiredWidth);

        }
        if(heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;

        } else {
            int padding = getPaddingTop() + getPaddingBottom();
            int desiredHeight = padding + star1Bitmap.getHeight();
            height = Math.max( 0, desiredHeight );
            if(heightMode == MeasureSpec.AT_MOST)
                height = Math.min(desiredHeight, heightSize);

            new StringBuilder("start view >>> height").append(height).append("  desired >>").append(desiredHeight);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Only the upper end is clamped, so setCount(7) draws the fifth image. invalidate repaints but
     * no new layout is requested, since the measured size never depends on the count.
     */
    public void setCount(int count) {
        if(count > 5)
            count = 5;
        this.starCount = count;
        this.invalidate();
    }
}
