/*
 * Draws a view with a rounded-rectangle outline over a background drawable that is looked up by
 * name. Both constructors run the same setup, which sets the background and, on the first
 * construction only, builds the stroke paint shared by every instance; onDraw then strokes the
 * outline with it.
 */
package com.dalretra.mdm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalretra.mdm.util.ResourcesUtil;

public class LoadingBar extends LinearLayout {

    //default background color
    public static final int BACKGROUND_COLOR = 0x01FFFFFF;

    //default border color
    public static final int BORDER_COLOR = 0x01FFFFFF;

    //default border width
    public static final int BORDER_WIDTH = 0;

    //default box color
    public static final int BOX_COLOR = 0xAA000000;

    /**
     * Static, so every LoadingBar in the process shares one Paint, configured once by whichever
     * instance is created first.
     */
    private static Paint paint;

    public LoadingBar(Context context) {
        super(context);

        init();
    }


    public LoadingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }


    private void init() {
        setBackgroundResource(ResourcesUtil
                .getDrawResIndentifier("bg_loading"));

        // Later instances reuse the existing paint, so changing its setup here only affects the
        // first construction.
        if (null == paint) {
            paint = new Paint();

            paint.setColor(BORDER_COLOR);
            paint.setStyle(Paint.Style.STROKE);
            // With BORDER_WIDTH at 0, Android treats the stroke as a one-pixel hairline.
            paint.setStrokeWidth(BORDER_WIDTH);
            paint.setAntiAlias(true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is inset one pixel from the top and left edges; for a 100×40 view with
        // width 0 it spans (1,1) to (99,39), with corner radii of 5.
        canvas.drawRoundRect(
                new RectF(1, 1, getWidth()
                        - 1 + BORDER_WIDTH, getHeight()
                        - 1 + BORDER_WIDTH), 5,
                5, paint);
    }
}
