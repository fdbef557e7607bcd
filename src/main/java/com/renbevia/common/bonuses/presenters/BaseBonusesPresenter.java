package com.renbevia.common.bonuses.presenters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;
import com.renbevia.common.bonuses.fragments.AvailableBonusesFragment;
import com.renbevia.common.profile.adapters.FragmentPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bonus screen's tabs from the "bonuses" page of the view config: each entry of its
 * "pages" array of type "available_bonuses_tab" becomes an AvailableBonusesFragment whose tab text
 * is the string resource named by "title".
 */
public class BaseBonusesPresenter {

    private static final String PAGE_NAME_BONUSES = "bonuses";

    public BaseBonusesPresenter(FragmentActivity activity) {
        JSONArray childPages = null;
        try {
            childPages = ConfigParser.getInstance().getViewJsonByKey(PAGE_NAME_BONUSES).getJSONArray("pages");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (childPages == null) {
            return;
        }
        LinearLayout mainContainer = activity.findViewById(R.id.main_container);
        TabLayout tabLayout = mainContainer.findViewById(R.id.tabLayout);
        ViewPager viewPager = mainContainer.findViewById(R.id.viewpager);

        List<AvailableBonusesFragment> fragments = new ArrayList<>();
        for (int i = 0; i < childPages.length(); i++) {
            JSONObject tab = childPages.optJSONObject(i);
            if (tab != null && "available_bonuses_tab".equalsIgnoreCase(tab.optString("type"))) {
                AvailableBonusesFragment fragment = AvailableBonusesFragment.newInstance();
                fragment.setTitle(activity.getString(activity.getResources().getIdentifier(
                        tab.optString("title", "INVALID_FIELD"), "string", activity.getPackageName())));
                fragments.add(fragment);
            }
        }

        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are created by setupWithViewPager, so their texts can only be set afterwards.
        for (int i = 0; i < fragments.size(); i++) {
            tabLayout.getTabAt(i).setText(fragments.get(i).getTitle());
        }
        // A single tab needs no tab bar.
        if (fragments.size() < 2) {
            mainContainer.findViewById(R.id.toolbar_lay).setVisibility(View.GONE);
        }
    }
}
