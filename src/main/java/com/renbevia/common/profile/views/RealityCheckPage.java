/*
 * Page type whose buildPage creates no views and simply returns itself. The constructor only hands
 * the click listener to BasePage, and neither field is assigned here.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.renbevia.common.profile.listeners.OnItemClickListener;

import org.json.JSONObject;

public class RealityCheckPage extends BasePage {
    private LinearLayout mainContainer;
    private JSONObject jsonObject;

    public RealityCheckPage(OnItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    @Override
    public RealityCheckPage buildPage(@NonNull Context context,@NonNull JSONObject pageJson) {

        return this;
    }
}
