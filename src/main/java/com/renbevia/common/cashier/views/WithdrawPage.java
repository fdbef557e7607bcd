/*
 * Builds the withdraw tabs from config. buildPage reads the "pages" array and creates a
 * WithdrawFragment or a WithdrawStatusFragment for each entry whose type matches, titling each one
 * from a string resource. The fragments go into a FragmentPagerAdapter on the container's
 * ViewPager, and the TabLayout is bound to that pager. The tab labels are then set from the
 * collected titles; entries of any other type are dropped, so fragments and titles stay aligned by
 * index.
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
import com.renbevia.common.cashier.fragments.WithdrawFragment;
import com.renbevia.common.cashier.fragments.WithdrawStatusFragment;
import com.renbevia.common.profile.adapters.FragmentPagerAdapter;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.views.BasePage;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the withdraw tabs from the "pages" array of the config JSON, as DepositPage does for the
 * deposit tabs: withdraw_tab and withdraw_status_tab.
 */
public class WithdrawPage extends BasePage {

    public WithdrawPage(OnItemClickListener onItemClickListener) {
        super(onItemClickListener);
    }

    @Override
    public WithdrawPage buildPage(@NonNull Context context, @NonNull JSONObject json) {
        LinearLayout mainContainer = ((Activity) context).findViewById(R.id.main_container);
        TabLayout tabLayout = mainContainer.findViewById(R.id.tabLayout);
        ViewPager viewPager = mainContainer.findViewById(R.id.viewpager);

        JSONArray jsonArray = json.optJSONArray("pages");
        // Without "pages" the existing tabs are left as they are and null is returned.
        if (jsonArray == null)
            return null;

        List<Fragment> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null)
                continue;
            // The "title" field holds a string resource name that getIdentifier turns into an id;
            // if the field is missing, "INVALID_FIELD" is looked up instead. An unknown name
            // yields id 0, for which getString throws Resources.NotFoundException. The title is
            // resolved before the type check, so even entries that are later dropped need a
            // resolvable title.
            String title = context.getString(context.getResources().getIdentifier(jsonObject.optString("title", "INVALID_FIELD"), "string", context.getPackageName()));
            // The type match ignores case, so "WITHDRAW_TAB" is accepted as well.
            if ("withdraw_tab".equalsIgnoreCase(jsonObject.optString("type"))) {
                WithdrawFragment withdrawFragment = WithdrawFragment.newInstance();
                withdrawFragment.setTitle(title);
                list.add(withdrawFragment);
                titles.add(title);
            } else if ("withdraw_status_tab".equalsIgnoreCase(jsonObject.optString("type"))) {
                WithdrawStatusFragment withdrawStatusFragment = WithdrawStatusFragment.newInstance();
                withdrawStatusFragment.setTitle(title);
                list.add(withdrawStatusFragment);
                titles.add(title);
            }
        }
        // The context must also be a FragmentActivity, to supply the support fragment manager.
        viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), list));
        tabLayout.setupWithViewPager(viewPager);
        // This adapter does not override getPageTitle, so the tabs get no labels from
        // setupWithViewPager and are labelled here after binding. The loop assumes one tab per
        // fragment, in the same order as titles.
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.getTabAt(i).setText(titles.get(i));
        }
        return this;
    }
}
