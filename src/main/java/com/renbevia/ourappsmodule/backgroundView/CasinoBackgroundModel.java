/*
 * Holds one bitmap and moves it one pixel along each axis every time its position is read,
 * bouncing it inside a rectangle that its type picks from the screen size. FIRST covers the
 * top-left region, SECOND the bottom-left, and THIRD the right third over the full height. Each
 * rectangle lets the bitmap hang half its size past the outer screen edges.
 */
package com.renbevia.ourappsmodule.backgroundView;

import android.graphics.Bitmap;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CasinoBackgroundModel {

    private Bitmap bitmap;
    private float x, y;
    private float moveX, moveY;

    private int rootWidthStart, rootWidthEnd;
    private int rootHeightStart, rootHeightEnd;


    private CasinoBackgroundModel(Bitmap bitmap, int height, int width, int type) {
        this.bitmap = bitmap;
        this.x = 0;
        this.y = 0;
        moveX = 1;
        moveY = -1;

        // Example for a 1080×1920 screen and a 200×200 bitmap with FIRST: x runs from -100 up to
        // 720, and y from -100 up to 960. Integer division floors first, so a width of 1000 gives
        // 1000/3*2 = 666. Any other type leaves all four bounds at 0.
        switch (type) {
            case ConfigBackgroundModelType.FIRST:
                rootWidthStart = -1 * bitmap.getWidth() / 2;
                rootWidthEnd = width / 3 * 2;

                rootHeightStart = -1 * bitmap.getHeight() / 2;
                rootHeightEnd = height / 2;
                break;
            case ConfigBackgroundModelType.SECOND:
                rootWidthStart = -1 * bitmap.getWidth() / 2;
                rootWidthEnd = width / 3 * 2;

                rootHeightStart = height / 2;
                rootHeightEnd = height + bitmap.getHeight() / 2;
                break;
            case ConfigBackgroundModelType.THIRD:
                rootWidthStart =  width / 3 * 2;
                rootWidthEnd = width + bitmap.getWidth() / 2;

                rootHeightStart = -1 * bitmap.getHeight() / 2;
                rootHeightEnd = height + bitmap.getHeight() / 2;
                break;
        }

    }

    public static CasinoBackgroundModel newInstance(Bitmap bitmap, int height, int width, int type) {
        return new CasinoBackgroundModel(bitmap, height, width, type);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Each call advances x, so it is meant to be read once per frame; calling it twice moves the
     * bitmap twice. The upper limit is the end bound minus the bitmap width, so the bitmap's right
     * edge stops at rootWidthEnd.
     */
    public float getX() {
        x += moveX;
        if (x > rootWidthEnd - bitmap.getWidth()) {
            x = rootWidthEnd - bitmap.getWidth();
            moveX = moveX * -1;
        }
        if (x < rootWidthStart) {
            x = rootWidthStart;
            moveX = moveX * -1;
        }
        return x;
    }

    public float getY() {
        y += moveY;
        if (y + bitmap.getHeight() >= rootHeightEnd) {
            y = rootHeightEnd - bitmap.getHeight();
            moveY = moveY * -1;
        }
        if (y < rootHeightStart) {
            y = rootHeightStart;
            moveY = moveY * -1;
        }
        return y;
    }

    @IntDef(value = {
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
