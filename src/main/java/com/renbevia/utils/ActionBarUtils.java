/*
 * Styles the support action bar's title and subtitle and toggles its home-as-up button. The text
 * is wrapped in spans that set a color and an absolute pixel size, both looked up from resources
 * by title type. Each public method does nothing when the activity has no support action bar.
 */
package com.renbevia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.R;
import com.renbevia.enums.ActionBarTitleType;

public final class ActionBarUtils {

    /**
     * TITLE sets the title at _20sp in white_or_black, clears the subtitle and shows the up
     * button. TITLE_SIZE_WITH_SUBTITLE sets the title at _16sp, clears the subtitle and hides the
     * button. SUBTITLE sets only the subtitle at _11sp in gold and keeps the current title. Any
     * other type changes no text but still hides the up button, and a null type throws
     * NullPointerException at the switch.
     */
    @SuppressLint("ResourceType")
    public static void setActionBarTitleAndColorAndSize(@NonNull AppCompatActivity activity, ActionBarTitleType titleType, String titleName) {
        ActionBar actionBar = activity.getSupportActionBar();
        Resources resources = activity.getResources();
        if (actionBar != null) {
            boolean homeUpEnabled = false;
            switch (titleType) {
                case TITLE:
                    actionBar.setTitle(createSpanableText(titleName, resources.getColor(R.color.white_or_black), getActionBarTextPixelSize(activity, ActionBarTitleType.TITLE)));
                    actionBar.setSubtitle("");
                    homeUpEnabled= true;
                    break;
                case TITLE_SIZE_WITH_SUBTITLE:
                    actionBar.setTitle(createSpanableText(titleName, resources.getColor(R.color.money_and_live_score_color), getActionBarTextPixelSize(activity, ActionBarTitleType.TITLE_SIZE_WITH_SUBTITLE)));
                    actionBar.setSubtitle("");
                    break;
                case SUBTITLE:
                    actionBar.setSubtitle(createSpanableText(titleName, resources.getColor(R.color.gold), getActionBarTextPixelSize(activity, ActionBarTitleType.SUBTITLE)));
                    break;
            }
            actionBar.setDisplayHomeAsUpEnabled(homeUpEnabled);
        }
    }

    /**
     * Sets both lines at once, the title at _16sp and the subtitle at _11sp, and always hides the
     * up button.
     */
    @SuppressLint("ResourceType")
    public static void setActionBarTitleAndSubTitleColorsSizes(@NonNull AppCompatActivity activity, String titleName, String subTitleName) {
        ActionBar actionBar = activity.getSupportActionBar();
        Resources resources = activity.getResources();
        if (actionBar != null) {
            actionBar.setTitle(createSpanableText(titleName, resources.getColor(R.color.money_and_live_score_color), getActionBarTextPixelSize(activity, ActionBarTitleType.TITLE_WITH_SUBTITLE)));
            actionBar.setSubtitle(createSpanableText(subTitleName, resources.getColor(R.color.gold), getActionBarTextPixelSize(activity, ActionBarTitleType.SUBTITLE)));
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Setting empty strings blanks both lines without removing the bar; only the up button state
     * comes from the caller.
     */
    public static void setActionBarEmptyTitlesAndHomeButtonState(@NonNull AppCompatActivity activity, boolean enabled) {
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
            supportActionBar.setSubtitle("");
            supportActionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * The color argument is an already resolved color value from Resources.getColor, not a
     * resource id. The size is in pixels, because AbsoluteSizeSpan(int) reads its size as pixels.
     * Both spans cover the whole text.
     */
    @SuppressLint("ResourceAsColor")
    private static Spannable createSpanableText(String titleName, @ColorRes int color, @DimenRes int textSize) {
        Spannable spannable = new SpannableString(titleName);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(textSize), 0, spannable.length(), 0);
        return spannable;
    }

    /**
     * TITLE_WITH_SUBTITLE shares _16sp with TITLE_SIZE_WITH_SUBTITLE, and any type not listed
     * yields a size of 0.
     */
    private static int getActionBarTextPixelSize(Context context, ActionBarTitleType titleType) {
        switch (titleType) {
            case TITLE:
                return getDimensionPixelSize(context, R.dimen._20sp);
            case TITLE_SIZE_WITH_SUBTITLE:
                return getDimensionPixelSize(context, R.dimen._16sp);
            case SUBTITLE:
                return getDimensionPixelSize(context, R.dimen._11sp);
            case TITLE_WITH_SUBTITLE:
                return getDimensionPixelSize(context, R.dimen._16sp);
            default:
                return 0;
        }
    }

    /**
     * Resources.getDimensionPixelSize converts the dimension to whole pixels for the current
     * display metrics.
     */
    private static int getDimensionPixelSize(Context context, @DimenRes int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

}
