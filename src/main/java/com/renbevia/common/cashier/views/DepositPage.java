/*
 * Builds the deposit screen's tabs from a JSON config. It reads the "pages" array and creates one
 * deposit or deposit-status fragment for each recognised entry. It hands the fragments to a pager
 * adapter on the activity's ViewPager and links the TabLayout to that pager. Tab labels come from
 * string resources whose names are each entry's "title". The context must be a FragmentActivity
 * whose layout holds main_container with tabLayout and viewpager inside it.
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
import com.renbevia.common.cashier.fragments.DepositFragment;
import com.renbevia.common.cashier.fragments.DepositStatusFragment;
import com.renbevia.common.cashier.interfaces.ActionClickListener;
import com.renbevia.common.profile.adapters.FragmentPagerAdapter;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.views.BasePage;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositPage extends BasePage {
    private ActionClickListener actionClickListener;

    public DepositPage(ActionClickListener actionClickListener, OnItemClickListener onItemClickListener) {
        super(onItemClickListener);
        this.actionClickListener = actionClickListener;
    }

    @Override
    public DepositPage buildPage(@NonNull Context context, @NonNull JSONObject json) {
        // The context is cast to Activity here and to FragmentActivity further down, so any other
        // kind of context throws ClassCastException.
        LinearLayout mainContainer = ((Activity) context).findViewById(R.id.main_container);
        TabLayout tabLayout = mainContainer.findViewById(R.id.tabLayout);
        ViewPager viewPager = mainContainer.findViewById(R.id.viewpager);

        JSONArray jsonArray = null;
        try {
            jsonArray = json.getJSONArray("pages");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When "pages" is missing or is not an array, this returns null instead of this, so
        // callers must be ready for a null page.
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
            // An element that is not a JSON object is logged and skipped, so the tab list can be
            // shorter than the array.
            if (jsonObject == null)
                continue;
            // The type is matched ignoring case, and any other type adds no tab. For example,
            // types "DEPOSIT_TAB", "foo" and "deposit_status_tab" give two tabs.
            if ("deposit_tab".equalsIgnoreCase(jsonObject.optString("type"))) {
                DepositFragment depositFragment = DepositFragment.newInstance();
                // The title is a resource name, not display text: getIdentifier turns it into a
                // string id in this app's package, so it must name an existing string resource.
                String title = context.getString(context.getResources().getIdentifier(jsonObject.optString("title", "INVALID_FIELD"), "string", context.getPackageName()));
                depositFragment.setTitle(title);
                list.add(depositFragment);
            } else if ("deposit_status_tab".equalsIgnoreCase(jsonObject.optString("type"))) {
                DepositStatusFragment depositStatusFragment = DepositStatusFragment.newInstance();
                String title = context.getString(context.getResources().getIdentifier(jsonObject.optString("title", "INVALID_FIELD"), "string", context.getPackageName()));
                depositStatusFragment.setTitle(title);
                list.add(depositStatusFragment);
            }
        }
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), list);
        viewPager.setAdapter(fragmentPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels are set after it;
        // labels set before this call would be replaced.
        tabLayout.setupWithViewPager(viewPager);

        // This relies on tab i showing list item i, because the adapter got the fragments in list
        // order.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof DepositFragment) {
                tabLayout.getTabAt(i).setText(((DepositFragment) list.get(i)).getTitle());
            } else if (list.get(i) instanceof DepositStatusFragment) {
                tabLayout.getTabAt(i).setText(((DepositStatusFragment) list.get(i)).getTitle());
            }
        }
        return this;
    }
}
