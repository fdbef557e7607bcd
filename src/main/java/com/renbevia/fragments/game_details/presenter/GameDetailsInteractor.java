/*
 * Builds the small views of the game details screen: a category button sized in pixels from
 * dimension resources and dp conversions, and the visibility value for the play buttons. Both
 * methods are stateless and hold no fields, so one instance can serve every call.
 * GameDetailsPresenter calls them and passes the results on to its view.
 */
package com.renbevia.fragments.game_details.presenter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.b.betcoutilsmodule.screen_size_convertor.ScreenSizeConvertorUtil;
import com.renbevia.R;

public final class GameDetailsInteractor implements IGameDetailsInteractor {

    /**
     * Every button is disabled, 19dp tall and wraps its width, with an 8dp right margin and 8dp
     * padding on each side. A non-null title gets the category background, text and the given id.
     * A null title gets no text and no id, only the theme's selectable item background.
     */
    @SuppressLint("ResourceType")
    @Override
    public Button createCatButton(final Application application, @Nullable final String catTitle, int id) {
        final Button catButton = new Button(application);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                application.getResources().getDimensionPixelOffset(R.dimen._19dp));
        ScreenSizeConvertorUtil sizeConvertorUtil = ScreenSizeConvertorUtil.get(application);
        layoutParams.setMargins(0, 0, (int) sizeConvertorUtil.dpToPx(8), 0);
        catButton.setLayoutParams(layoutParams);
        int padding = (int) sizeConvertorUtil.dpToPx(8);
        catButton.setPadding(padding, 0, padding, 0);
        catButton.setEnabled(false);
        if (catTitle != null) {
            catButton.setBackgroundResource(R.drawable.btn_category_background);
            catButton.setText(catTitle);
            catButton.setTextColor(application.getResources().getColor(R.color.white_or_black_90));
            // getDimension already returns pixels scaled for the screen, so the size is set in
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            catButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, application.getResources().getDimension(R.dimen._10sp));
            // Shows the title in its own case, overriding any all-caps style from the theme.
            catButton.setAllCaps(false);
            catButton.setId(id);
        } else {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, a nonzero resourceId means the attribute names a drawable;
            // otherwise data holds a plain color value.
            application.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            if (typedValue.resourceId != 0) {
                catButton.setBackgroundResource(typedValue.resourceId);
            } else {
                catButton.setBackgroundColor(typedValue.data);
            }
        }
        return catButton;
    }

    /**
     * Open takes priority over pending: (true, true) gives VISIBLE, (false, true) gives INVISIBLE,
     * which keeps the buttons' space, and (false, false) gives GONE.
     */
    @Override
    public int createPlayButtonsMode(boolean isGameOpen, boolean isGamePending) {
        if (isGameOpen) {
            return View.VISIBLE;
        } else if (isGamePending) {
            return View.INVISIBLE;
        } else {
            return View.GONE;
        }
    }

}
