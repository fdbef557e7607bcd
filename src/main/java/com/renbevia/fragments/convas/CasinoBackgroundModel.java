/*
 * Moves a bitmap one pixel per axis on each read of its position, bouncing it inside an area
 * chosen by one of three layout types. The constructor turns the screen size and the bitmap size
 * into horizontal and vertical limits. getX and getY each advance the stored position before
 * returning it, so every call is a step of the animation rather than a plain read, and reading a
 * coordinate twice in one frame moves the bitmap twice.
 */
package com.renbevia.fragments.convas;

import android.graphics.Bitmap;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CasinoBackgroundModel {

    private Bitmap bitmap;

    private float x = 0;
    private float y = 0;

    /**
     * Step per call on each axis; it starts at +1 or -1 and is only ever negated, so it stays at
     * one pixel.
     */
    private float moveX;
    private float moveY;

    /**
     * The left edge stays at or above rootWidthStart and the right edge at or below rootWidthEnd.
     */
    private int rootWidthStart;
    private int rootWidthEnd;

    /**
     * The top edge stays at or above rootHeightStart and the bottom edge at or below
     * rootHeightEnd.
     */
    private int rootHeightStart;
    private int rootHeightEnd;

    private CasinoBackgroundModel(Bitmap bitmap, int rootHeight, int rootWidth, @ConfigBackgroundModelType int type) {
        this.bitmap = bitmap;

        moveX = +1;
        moveY = -1;
        // Each type lets the bitmap stick out past the screen by half its size: FIRST in the upper
        // left, SECOND in the lower left, and THIRD in the right third over the full height. For
        // FIRST on a 900x1600 screen with a 100x100 bitmap, x runs from -50 to 600-100=500 and y
        // from -50 to 800-100=700. A type outside 1 to 3 leaves every limit at zero.
        switch (type) {
            case ConfigBackgroundModelType.FIRST:
                rootWidthStart = -1 * (bitmap.getWidth() / 2);
                rootWidthEnd = (rootWidth / 3) * 2;
                rootHeightStart = -1 * (bitmap.getHeight() / 2);
                rootHeightEnd = (rootHeight / 2);
                break;
            case ConfigBackgroundModelType.SECOND:
                rootWidthStart = -1 * (bitmap.getWidth() / 2);
                rootWidthEnd = (rootWidth / 3) * 2;
                rootHeightStart = (rootHeight / 2);
                rootHeightEnd = rootHeight + (bitmap.getHeight() / 2);
                break;
            case ConfigBackgroundModelType.THIRD:
                rootWidthStart = (rootWidth / 3) * 2;
                rootWidthEnd = rootWidth + (bitmap.getWidth() / 2);
                rootHeightStart = -1 * (bitmap.getHeight() / 2);
                rootHeightEnd = rootHeight + (bitmap.getHeight() / 2);
                break;
        }
    }

    public static CasinoBackgroundModel newInstance(Bitmap bitmap, int rootHeight, int rootWidth, @ConfigBackgroundModelType int type) {
        return new CasinoBackgroundModel(bitmap, rootHeight, rootWidth, type);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Adds moveX, then clamps x into range and reverses the direction at either limit, so the
     * bitmap bounces instead of leaving its area.
     */
    public float getX() {
        x += moveX;
        if (x > rootWidthEnd - bitmap.getWidth()) {
            x = rootWidthEnd - bitmap.getWidth();
            moveX = -moveX;
        }
        if (x < rootWidthStart) {
            x = rootWidthStart;
            moveX = -moveX;
        }
        return x;
    }

    /**
     * Works like getX on the vertical axis, but y starts at 0 moving up. For SECOND, with the top
     * limit at 800 on a 1600-high screen, the first call clamps y from -1 to 800 and turns the
     * bitmap downward.
     */
    public float getY() {
        y += moveY;
        if (y + bitmap.getHeight() >= rootHeightEnd) {
            y = rootHeightEnd - bitmap.getHeight();
            moveY = -moveY;
        }
        if (y < rootHeightStart) {
            y = rootHeightStart;
            moveY = -moveY;
        }
        return y;
    }

    @IntDef({
            ConfigBackgroundModelType.FIRST,
            ConfigBackgroundModelType.SECOND,
            ConfigBackgroundModelType.THIRD
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigBackgroundModelType {
        int FIRST = 1;
        int SECOND = 2;
        int THIRD = 3;
    }
}
