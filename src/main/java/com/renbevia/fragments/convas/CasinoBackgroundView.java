/*
 * Full-screen view that animates three decoded drawables, each bouncing in its own area of the
 * display. init sizes those areas from the display metrics and builds one model per figure. onDraw
 * reads each model's position, which also moves it, and then invalidates itself so drawing repeats
 * every frame.
 */
package com.renbevia.fragments.convas;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.annotation.Nullable;

import com.renbevia.R;

public class CasinoBackgroundView extends View {
    private CasinoBackgroundModel[] bitmaps = new CasinoBackgroundModel[3];

    public CasinoBackgroundView(Context context) {
        super(context);
        init(context);
    }

    public CasinoBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The cast requires the view's context to be an Activity, or it throws ClassCastException.
        // The areas are sized from the whole display, not from this view's measured size.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        bitmaps[0] = CasinoBackgroundModel.newInstance(BitmapFactory.decodeResource(context.getResources(), R.drawable.figure_1), height, width, CasinoBackgroundModel.ConfigBackgroundModelType.FIRST);
        bitmaps[1] = CasinoBackgroundModel.newInstance(BitmapFactory.decodeResource(context.getResources(), R.drawable.figure_2), height, width, CasinoBackgroundModel.ConfigBackgroundModelType.SECOND);
        bitmaps[2] = CasinoBackgroundModel.newInstance(BitmapFactory.decodeResource(context.getResources(), R.drawable.figure_3), height, width, CasinoBackgroundModel.ConfigBackgroundModelType.THIRD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Java evaluates arguments left to right, so getX and then getY run once per figure per
        // frame, moving each figure one pixel diagonally.
        canvas.drawBitmap(bitmaps[0].getBitmap(), bitmaps[0].getX(), bitmaps[0].getY(), null);
        canvas.drawBitmap(bitmaps[1].getBitmap(), bitmaps[1].getX(), bitmaps[1].getY(), null);
        canvas.drawBitmap(bitmaps[2].getBitmap(), bitmaps[2].getX(), bitmaps[2].getY(), null);

        // Requesting another draw from inside onDraw keeps the animation running for as long as
        // the view is being drawn.
        invalidate();
    }
}
