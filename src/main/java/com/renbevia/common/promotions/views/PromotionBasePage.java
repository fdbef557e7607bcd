/*
 * Turns a list of promotion categories into a tabbed pager on the current activity. Each category
 * gets its own PromotionsMainFragment, the fragments go into a pager adapter, and each tab is
 * titled with its category's name. The constructor only captures the list, while buildPage does
 * all the view work and returns the same instance.
 */
package com.renbevia.common.promotions.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.common.R;
import com.renbevia.common.profile.adapters.FragmentPagerAdapter;
import com.renbevia.common.promotions.fragment.PromotionsMainFragment;
import com.renbevia.common.promotions.models.PromotionModelList;
import com.renbevia.common.promotions.models.PromotionsModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PromotionBasePage {

    private List<PromotionsModel> promotionModelList;

    public PromotionBasePage(PromotionModelList promotionsModelList) {
        this.promotionModelList = promotionsModelList.getPromotionsModelList();
    }
    public PromotionBasePage buildPage(@NonNull Context context){
        // context is cast to Activity here and to FragmentActivity below, so any other kind of
        // Context throws ClassCastException; tabLayout and viewpager are looked up inside
        // main_container.
        LinearLayout mainContainer = ((Activity) context).findViewById(R.id.main_container);
        TabLayout tabLayout =  mainContainer.findViewById(R.id.tabLayout);
        ViewPager viewPager = mainContainer.findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0 ; i< promotionModelList.size() ; i++){
            PromotionsMainFragment promotionsMainFragment = PromotionsMainFragment.newInstance();
            promotionsMainFragment.setPromotionsModel(promotionModelList.get(i));
            fragments.add(promotionsMainFragment);
        }

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Tabs are filled from the pager adapter, so the loop below relies on tab i existing for
        // fragment i and takes its title from the model at the same index.
        tabLayout.setupWithViewPager(viewPager);

        for (int i =0; i < fragments.size(); i++){
            tabLayout.getTabAt(i).setText(promotionModelList.get(i).getName());
        }
        // With zero or one category the toolbar_lay view is hidden; for example, a single category
        // shows only its page.
        if (fragments.size() < 2){
            mainContainer.findViewById(R.id.toolbar_lay).setVisibility(View.GONE);
        }


        return this;
    }
}
