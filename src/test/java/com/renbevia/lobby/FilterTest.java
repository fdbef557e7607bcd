package com.renbevia.lobby;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.R;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.filter.FilterConteinerFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 4: providers narrow the categories and back; closing the filter applies it to the lobby. */
public class FilterTest extends LobbyTestBase {

    /** The labels of a filter page's checkboxes. */
    private static List<String> boxes(ViewPager pager, int page) {
        View view = ((CasinoBaseFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(page)).getView();
        ViewGroup flow = view.findViewById(R.id.categories_view);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) labels.add(((CheckBox) flow.getChildAt(i)).getText().toString());
        return labels;
    }

    private static void check(ViewPager pager, int page, String label) {
        ViewGroup flow = ((CasinoBaseFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(page)).getView().findViewById(R.id.categories_view);
        for (int i = 0; i < flow.getChildCount(); i++) {
            CheckBox box = (CheckBox) flow.getChildAt(i);
            if (box.getText().toString().equals(label)) {
                box.setPressed(true);
                box.performClick();
            }
        }
    }

    @Test
    public void providersNarrowCategoriesAndClosingFiltersTheLobby() {
        openGuestLobby();
        CasinoFragment casino = waitForFragment(CasinoFragment.class);
        View lobbyView = casino.getView();
        waitFor("category rows", () -> lobbyView.findViewById(R.id.rv_category_games) != null
                && count(lobbyView.findViewById(R.id.rv_category_games)) == 4);
        select(casino, R.id.filter_casino);
        View filter = waitForFragment(FilterConteinerFragment.class).getView();
        ViewPager pager = filter.findViewById(R.id.filter_vp);
        TabLayout tabs = filter.findViewById(R.id.filter_tab_layout);
        waitFor("providers", () -> boxes(pager, 0).size() == 4);

        check(pager, 0, "Tundra Gaming");
        tabs.getTabAt(1).select();
        waitFor("categories of the provider", () -> boxes(pager, 1).equals(List.of("Live casino")));
        check(pager, 1, "Live casino");
        tabs.getTabAt(0).select();
        waitFor("providers of the category", () -> boxes(pager, 0).equals(List.of("Tundra Gaming")));

        filter.findViewById(R.id.arrow_iv).performClick();
        waitFor("filtered lobby", () -> count(lobbyView.findViewById(R.id.rv_category_games)) == 1);
        assertEquals("Live casino", text(row(lobbyView.findViewById(R.id.rv_category_games), 0), R.id.tv_category_title));
    }
}
