/*
 * Builds the history screen's tabs from a JSON config. Each recognised entry in "pages" becomes a
 * main or casino history fragment, titled from a string resource. Each fragment gets the socket
 * listener and the entry's "history_detail" array. The fragments are set on the activity's
 * ViewPager, which is then linked to the TabLayout. The page keeps references to the fragments it
 * creates, so openSelectedHistory can later push a new date range into them. The context must be a
 * FragmentActivity whose layout holds main_container with tabLayout and viewpager inside it.
 */
package com.renbevia.common.cashier.views;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.common.R;
import com.renbevia.common.cashier.fragments.HistoryCasinoFragment;
import com.renbevia.common.cashier.fragments.HistoryMainFragment;
import com.renbevia.common.cashier.interfaces.ActionClickListener;
import com.renbevia.common.profile.adapters.FragmentPagerAdapter;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.views.BasePage;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryPage extends BasePage {
    private ActionClickListener actionClickListener;
    private SwarmSocketListener swarmSocketListener;

    /**
     * These hold the last fragment of each kind made by buildPage, and stay null if the config has
     * no such entry. If two entries share a type, both become tabs, but only the later one is kept
     * here.
     */
    private HistoryMainFragment historyMainFragment;
    private HistoryCasinoFragment historyCasinoFragment;

    public HistoryPage(ActionClickListener actionClickListener, OnItemClickListener onItemClickListener,
                       SwarmSocketListener swarmSocketListener) {
        super(onItemClickListener);
        this.actionClickListener = actionClickListener;
        this.swarmSocketListener = swarmSocketListener;
    }

    @Override
    public HistoryPage buildPage(@NonNull Context context, @NonNull JSONObject json) {

        // The context is cast to Activity here and to FragmentActivity below, so any other kind of
        // context throws ClassCastException.
        LinearLayout mainContainer = ((Activity) context).findViewById(R.id.main_container);
        TabLayout tabLayout = mainContainer.findViewById(R.id.tabLayout);
        ViewPager viewPager = mainContainer.findViewById(R.id.viewpager);

        JSONArray jsonArray = null;
        try {
            jsonArray = json.getJSONArray("pages");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When "pages" is missing or is not an array, this returns null and no tabs are built.
        if (jsonArray == null)
            return null;

        List<Fragment> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An element that is not a JSON object is logged and skipped.
            if (jsonObject == null)
                continue;
            // The type is matched ignoring case, and any other type adds no tab.
            if ("history_main_tab".equalsIgnoreCase(jsonObject.optString("type"))) {
                historyMainFragment = HistoryMainFragment.newInstance();
                // The title must name an existing string resource in this app's package;
                // getIdentifier turns that name into the id whose text becomes the tab label.
                String title = context.getString(context.getResources().getIdentifier(jsonObject.optString("title", "INVALID_FIELD"), "string", context.getPackageName()));
                historyMainFragment.setTitle(title);
                historyMainFragment.setSwarmSocketListener(swarmSocketListener);
                // optJSONArray gives null when "history_detail" is missing or is not an array, and
                // the fragment then receives null.
                historyMainFragment.setHistoryDetailJson(jsonObject.optJSONArray("history_detail"));
                list.add(historyMainFragment);
            } else if ("history_casino_tab".equalsIgnoreCase(jsonObject.optString("type"))) {
                historyCasinoFragment = HistoryCasinoFragment.newInstance();
                String title = context.getString(context.getResources().getIdentifier(jsonObject.optString("title", "INVALID_FIELD"), "string", context.getPackageName()));
                historyCasinoFragment.setTitle(title);
                historyCasinoFragment.setSwarmSocketListener(swarmSocketListener);
                historyCasinoFragment.setHistoryDetailJson(jsonObject.optJSONArray("history_detail"));
                list.add(historyCasinoFragment);
            }
        }
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), list);
        viewPager.setAdapter(fragmentPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels must be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        // Tab i matches list item i because the adapter got the fragments in list order.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof HistoryMainFragment) {
                tabLayout.getTabAt(i).setText(((HistoryMainFragment) list.get(i)).getTitle());
            } else if (list.get(i) instanceof HistoryCasinoFragment) {
                tabLayout.getTabAt(i).setText(((HistoryCasinoFragment) list.get(i)).getTitle());
            }
        }
        return this;
    }

    /**
     * Applies one date range to each history fragment that exists and refreshes it. Calling this
     * before buildPage, or when a kind of tab is absent, skips that fragment.
     */
    public void openSelectedHistory(Calendar startCalendar, Calendar endCalendar) {
        if (historyMainFragment != null) {
            historyMainFragment.setCalendar(startCalendar, endCalendar);
            historyMainFragment.invalidateDate();
        }
        if (historyCasinoFragment != null) {
            historyCasinoFragment.setCalendar(startCalendar, endCalendar);
            historyCasinoFragment.invalidateDate();
        }
    }
}
