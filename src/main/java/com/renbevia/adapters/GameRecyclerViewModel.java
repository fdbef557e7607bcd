/*
 * Computes tile and thumbnail sizes for game tiles, one fixed set per layout type string. Each
 * getLayoutParams call converts the type's dp sizes to pixels, stores them in static fields, and
 * returns two fresh RelativeLayout.LayoutParams, root first and thumbnail second. Both are
 * returned in one static list that is cleared and refilled on every call. An unknown type takes
 * the default branch and reuses whatever sizes the previous call left, or zeros before any known
 * type was seen.
 */
package com.renbevia.adapters;

import android.app.Application;
import android.content.Context;
import android.widget.RelativeLayout;

import com.b.betcoutilsmodule.screen_size_convertor.ScreenSizeConvertorUtil;
import com.renbevia.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GameRecyclerViewModel {

    /**
     * Scratch values written by the switch and read right after it; being static, they carry over
     * from one call to the next.
     */
    private static int viewWidth;
    private static int viewHeight;
    private static int imageWidth;
    private static int imageHeight;
    private static int marginImage;
    private static int marginRoot;
    /**
     * Every call returns this same instance, so a caller's earlier result is emptied and refilled
     * by the next call.
     */
    private static List<RelativeLayout.LayoutParams> layoutParamsList = new ArrayList<>();


    /**
     * Source-only annotation used as a holder for the type strings; its fields are implicitly
     * public static final compile-time constants, which lets them serve as switch case labels
     * below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigRecyclerItemModelType {
        public String SEARCH_MORE_FAVORITE_LAND = "search_more_favorite_land";
        public String SEARCH_MORE_FAVORITE_PORT = "search_more_favorite_port";
        public String CASINO = "casino";
        public String TOURNAMENT_GAMES_PORT = "tournament_games_port";
        public String TOURNAMENT_GAMES_LAND = "tournament_games_land";
        public String TOURNAMENT_GAMES_ADAPTER = "tournament_games_adapter";

    }

    public static List<RelativeLayout.LayoutParams> getLayoutParams(Application application, String gameItemType) {
        return createLayoutParams(application, gameItemType);
    }

    private static List<RelativeLayout.LayoutParams> createLayoutParams(Application application, String gameItemType) {
        ScreenSizeConvertorUtil sizeConvertorUtil = ScreenSizeConvertorUtil.get(application);
        layoutParamsList.clear();
        // A switch on String compares with equals, and a null gameItemType throws
        // NullPointerException.
        switch (gameItemType) {
            case ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_PORT:
                // Sizes given in dp go through dpToPx and are cast to int, dropping any fraction
                // of a pixel.
                viewWidth = (int) sizeConvertorUtil.dpToPx(104);
                viewHeight = (int) sizeConvertorUtil.dpToPx(110);
                imageWidth = (int) sizeConvertorUtil.dpToPx(88);
                imageHeight = (int) sizeConvertorUtil.dpToPx(62);
                // The margin comes from the _8dp dimension resource, already in pixels, and the
                // same value is used for both root and thumbnail.
                marginRoot = getResource(R.dimen._8dp, application);
                marginImage = marginRoot;
                break;
            case ConfigRecyclerItemModelType.SEARCH_MORE_FAVORITE_LAND:
                viewWidth = (int) sizeConvertorUtil.dpToPx(115);
                viewHeight = (int) sizeConvertorUtil.dpToPx(116);
                imageWidth = (int) sizeConvertorUtil.dpToPx(99);
                imageHeight = (int) sizeConvertorUtil.dpToPx(70);
                marginRoot = getResource(R.dimen._8dp, application);
                marginImage = marginRoot;
                break;
            case ConfigRecyclerItemModelType.CASINO:
                viewWidth = (int) sizeConvertorUtil.dpToPx(126);
                viewHeight = (int) sizeConvertorUtil.dpToPx(129);
                imageWidth = (int) sizeConvertorUtil.dpToPx(118);
                imageHeight = (int) sizeConvertorUtil.dpToPx(83);
                marginRoot = getResource(R.dimen._8dp, application);
                marginImage = marginRoot;
                break;
            case ConfigRecyclerItemModelType.TOURNAMENT_GAMES_PORT:
                viewWidth = (int) sizeConvertorUtil.dpToPx(98);
                viewHeight = (int) sizeConvertorUtil.dpToPx(116);
                imageWidth = (int) sizeConvertorUtil.dpToPx(104);
                imageHeight = (int) sizeConvertorUtil.dpToPx(74);
                // Tournament types use no margins, so neither the tile nor its thumbnail is inset.
                marginRoot = 0;
                marginImage = 0;
                break;
            case ConfigRecyclerItemModelType.TOURNAMENT_GAMES_LAND:
                viewWidth = (int) sizeConvertorUtil.dpToPx(89);
                viewHeight = (int) sizeConvertorUtil.dpToPx(101);
                imageWidth = (int) sizeConvertorUtil.dpToPx(89);
                imageHeight = (int) sizeConvertorUtil.dpToPx(63);
                marginRoot = 0;
                marginImage = 0;
                break;
            case ConfigRecyclerItemModelType.TOURNAMENT_GAMES_ADAPTER:
                viewWidth = (int) sizeConvertorUtil.dpToPx(82);
                viewHeight = (int) sizeConvertorUtil.dpToPx(94);
                imageWidth = (int) sizeConvertorUtil.dpToPx(82);
                imageHeight = (int) sizeConvertorUtil.dpToPx(58);
                marginRoot = 0;
                marginImage = 0;
                break;
            default:
                break;
        }

        RelativeLayout.LayoutParams root = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        // The root gets spacing only on its right and bottom, and the thumbnail is inset left, top
        // and right but not bottom. E.g. CASINO gives a 126x129 dp tile with the _8dp gap right
        // and below, holding a 118x83 dp image inset on three sides.
        root.setMargins(0, 0, marginRoot, marginRoot);
        RelativeLayout.LayoutParams thumbnail = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        thumbnail.setMargins(marginImage, marginImage, marginImage, 0);
        layoutParamsList.add(root);
        layoutParamsList.add(thumbnail);
        return layoutParamsList;
    }

    /**
     * getDimensionPixelOffset truncates the converted dimension to an int.
     */
    private static int getResource(int res, Context context) {
        return context.getResources().getDimensionPixelOffset(res);
    }
}
