/*
 * Builds a tabbed messages screen from a JSON page model: each object in the model's "pages" array
 * becomes a MessageFragment, and the fragments are wired into the activity's ViewPager and
 * TabLayout. The context must be a FragmentActivity whose layout holds main_container, tabLayout
 * and viewpager, since it is cast and searched for them. Tab text comes from each fragment's
 * title, applied after setupWithViewPager has created the tabs.
 */
package com.renbevia.common.messaging.views;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.common.R;
import com.renbevia.common.messaging.fragments.MessageFragment;
import com.renbevia.common.profile.adapters.FragmentPagerAdapter;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.views.BasePage;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create a messages page with a tab per message box
 */
public class MessagePage extends BasePage {

    public MessagePage(OnItemClickListener onItemClickListener) {
        super(onItemClickListener);
    }

    /**
     * Returns null when "pages" is missing or not an array; otherwise returns this page.
     */
    @Override
    public MessagePage buildPage(@NonNull Context context, @NonNull JSONObject pageModel) {
        Activity activity = (Activity) context;
        LinearLayout rootLay = activity.findViewById(R.id.main_container);
        TabLayout tabLayout = rootLay.findViewById(R.id.tabLayout);
        ViewPager viewPager = rootLay.findViewById(R.id.viewpager);
        JSONArray childPages = null;

        try {
            childPages = pageModel.getJSONArray("pages");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (childPages == null) {
            return null;
        }

        List<Fragment> messageFragments = new ArrayList<>();
        for (int i = 0; i < childPages.length(); i++) {
            JSONObject tab = null;
            try {
                tab = childPages.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Entries that are not JSON objects are logged and skipped, so there can be fewer tabs
            // than array entries.
            if (tab != null) {
                MessageFragment messageFragment = MessageFragment.newInstance();

                // "title" holds a string resource name looked up at runtime; if no resource
                // matches, getIdentifier returns 0 and getString throws.
                messageFragment.setTitle(context.getString(context.getResources().getIdentifier(tab.optString("title", "INVALID_FIELD"), "string", context.getPackageName())));
                // Matching ignores case: message_inbox_tab gives type 0, message_sent_tab gives 1,
                // and any other value keeps the fragment's default of -1.
                if ("message_inbox_tab".equalsIgnoreCase(tab.optString("type"))) {
                    messageFragment.setType(0);
                } else if ("message_sent_tab".equalsIgnoreCase(tab.optString("type"))) {
                    messageFragment.setType(1);
                }
                messageFragments.add(messageFragment);
            }
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(),
                messageFragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager makes the tabs from the adapter, so titles are set by index
        // afterwards; tab i pairs with fragment i. Example: inbox then sent entries give tab 0
        // with type 0 and tab 1 with type 1.
        for (int i = 0; i < messageFragments.size(); i++) {
            if (messageFragments.get(i) instanceof MessageFragment) {
                tabLayout.getTabAt(i).setText(((MessageFragment) messageFragments.get(i)).getTitle());
            }
        }

        return this;
    }
}
