/*
 * Holds the shared filter logic: it builds the two filter tab pages, titles the tabs, creates
 * styled option checkboxes and writes checkbox toggles into the filter manager held by
 * DataController. The two-argument constructor supplies the context and path that the tab setup
 * needs. The no-argument constructor, used by subclasses, leaves both null, so only the checkbox
 * methods work there. A category checkbox carries its id as both view id and tag, a provider
 * checkbox only as its tag, and onCheckBoxCheckedChange reads each one back the same way.
 */
package com.renbevia.fragments.filter.presenter;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.b.betcoutilsmodule.screen_size_convertor.ScreenSizeConvertorUtil;
import com.renbevia.R;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.filter.categories_providers.CategoriesProvidersFragment;
import com.renbevia.fragments.filter.enums.FilterPath;
import com.renbevia.fragments.filter.enums.FilterType;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class FilterConteinerInteractor implements IFilterConteinerInteractor {

    private Context context;
    private FilterPath filterPath;

    public FilterConteinerInteractor() {
    }

    FilterConteinerInteractor(Context context, FilterPath filterPath) {
        this.context = context;
        this.filterPath = filterPath;
    }

    @Override
    public List<Fragment> getViewPagerFragments() {
        // The providers page comes first and categories second, so the tab titles must follow this
        // order.
        return new ArrayList<Fragment>() {{
            add(CategoriesProvidersFragment.newInstance(filterPath, FilterType.PROVIDERS));
            add(CategoriesProvidersFragment.newInstance(filterPath, FilterType.CATEGORIES));
        }};
    }

    @Override
    public void setTabTitles(TabLayout tabLayout) {
        String[] tabNames = context.getResources().getStringArray(R.array.filter_tab_titles);
        // Arrays.asList writes through to the array, so the swap reorders tabNames itself. For
        // MORE_GAMES the first two titles change places, so the resource array needs at least two
        // entries.
        if(filterPath == FilterPath.MORE_GAMES) Collections.swap(Arrays.asList(tabNames), 0, 1);
        // A title is set for every array entry, so the layout needs at least that many tabs;
        // requireNonNull throws if a tab is missing.
        for(int i = 0; i< tabNames.length ;i++){
            Objects.requireNonNull(tabLayout.getTabAt(i)).setText(tabNames[i]);
        }
    }

    @Override
    public CheckBox createCheckBoxButton(Application application, FilterType filterType, String title, String id) {
        ScreenSizeConvertorUtil sizeConvertorUtil = ScreenSizeConvertorUtil.get(application);
        CheckBox checkBox = new CheckBox(application);
        // Removing the button drawable hides the checkbox square, so the option shows as text on
        // the filter_button background.
        checkBox.setButtonDrawable(null);
        checkBox.setBackground(ContextCompat.getDrawable(application, R.drawable.filter_button));
        checkBox.setText(title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) sizeConvertorUtil.dpToPx(8), 0);
        checkBox.setLayoutParams(params);
        checkBox.setPadding((int)sizeConvertorUtil.dpToPx(12),
                (int)sizeConvertorUtil.dpToPx(8),
                (int)sizeConvertorUtil.dpToPx(12),
                (int)sizeConvertorUtil.dpToPx(8));
        checkBox.setTextColor(application.getResources().getColor(R.color.white_or_black_90));
        checkBox.setAllCaps(false);
        checkBox.setSingleLine(true);
        // Only category ids become view ids: "12" gives id 12, while an id that is not a number
        // makes Integer.valueOf throw NumberFormatException. Provider ids may be any string
        // because they live only in the tag.
        if(filterType == FilterType.CATEGORIES)checkBox.setId(Integer.valueOf(id));
        checkBox.setTag(id);
        return checkBox;
    }

    @Override
    public void onCheckBoxCheckedChange(FilterPath filterPath, FilterType filterType, CompoundButton buttonView, boolean isChecked) {
        // Category selections are stored as String.valueOf of the view id, so id 12 is stored as
        // "12", matching the tag set at creation. Provider selections use the tag. Any other type
        // matches no case and changes nothing.
        switch (filterType){
            case CATEGORIES:{
                if(isChecked){
                    DataController.getInstance().getFilterManager().addSelectedCategory(filterPath,
                            String.valueOf(buttonView.getId()));
                }else {
                    DataController.getInstance().getFilterManager().removeSelectedCategory(filterPath,
                            String.valueOf(buttonView.getId()));
                }
                break;
            }case PROVIDERS:{
                if(isChecked){
                    DataController.getInstance().getFilterManager().addSelectedProvider(filterPath,
                            String.valueOf(buttonView.getTag()));
                }else {
                    DataController.getInstance().getFilterManager().removeSelectedProvider(filterPath,
                            String.valueOf(buttonView.getTag()));
                }
                break;
            }
        }
    }
}
