/*
 * Full-screen animated backdrop that draws three decoded figure bitmaps, each bouncing in its own
 * region of the display, and redraws itself continuously.
 */
package com.renbevia.ourappsmodule.backgroundView;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import com.renbevia.ourappsmodule.R;

public class CasinoBackgroundView extends View {

    private CasinoBackgroundModel[] bitmaps = new CasinoBackgroundModel[3];
    private int screenHeight;
    private int screenWidth;

    public CasinoBackgroundView(Context context) {
        super(context);
        init(context);
    }

    public CasinoBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The context must be an Activity, because the screen size is read from its window manager;
     * any other context fails the cast. Sizes come from the whole display, not from this view's
     * measured size.
     */
    private void init(Context context) {

        //find the device display size
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        bitmaps[0] = CasinoBackgroundModel.newInstance(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.figure_1), screenHeight, screenWidth, CasinoBackgroundModel.ConfigBackgroundModelType.FIRST);

        bitmaps[1] = CasinoBackgroundModel.newInstance(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.figure_2), screenHeight, screenWidth, CasinoBackgroundModel.ConfigBackgroundModelType.SECOND);

        bitmaps[2] = CasinoBackgroundModel.newInstance(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.figure_3), screenHeight, screenWidth, CasinoBackgroundModel.ConfigBackgroundModelType.THIRD);
    }

    /**
     * Each draw reads x and then y from every model, which moves each figure one pixel per axis,
     * so the speed follows the frame rate. The invalidate at the end schedules the next frame,
     * keeping the animation running.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bitmaps[0].getBitmap(), bitmaps[0].getX(), bitmaps[0].getY(), null);
        canvas.drawBitmap(bitmaps[1].getBitmap(), bitmaps[1].getX(), bitmaps[1].getY(), null);
        canvas.drawBitmap(bitmaps[2].getBitmap(), bitmaps[2].getX(), bitmaps[2].getY(), null);
        invalidate();
    }

}
