/*
 * Factory methods store the container type, detach listener and optional starting tab in fields.
 * onCreate hides the host action bar and outer pager and registers the fragment for jackpot
 * updates. onCreateView creates the presenter once, hands it the tabs and pager, and links tab
 * taps to pager swipes. drawViewPagerAdapter receives the page list and keeps the first one it
 * gets. On leaving, the detach listener is notified from both onDestroy and onDetach.
 */
package com.renbevia.fragments.jackpot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.R;
import com.renbevia.base.Backable;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.jackpot.adapters.JackpotViewPagerAdapter;
import com.renbevia.fragments.jackpot.enums.JackpotContainerType;
import com.renbevia.fragments.jackpot.presenter.IJackpotContainerView;
import com.renbevia.fragments.jackpot.presenter.JackpotContainerPresenter;
import com.renbevia.listeners.OnFragmentDetachListener;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Hosts jackpot pages in a tabbed ViewPager and forwards jackpot updates to every page. When
 * leaving, it restores the outer pager and toolbar title unless the type is WEB_VIEW.
 */
public final class JackpotContainerFragment extends CasinoBaseFragment implements
        IJackpotContainerView, Backable,
        CasinoBaseFragment.OnJackpotUpdateListener {


    private ImageView ivBack;
    private TextView jackpotTitle;
    private ViewPager jackpotVp;
    private TabLayout jackpotTabLayout;
    /**
     * Created once in onCreateView and kept when the view is created again.
     */
    private JackpotContainerPresenter presenter;
    @JackpotContainerType
    private int jackpotContainerType;
    private JackpotViewPagerAdapter jackpotViewPagerAdapter;
    private List<Fragment> fragmentsJackpots;
    /**
     * Tab shown first; stays 0 unless the three-argument newInstance sets it.
     */
    private int tabPosition = 0;
    private OnFragmentDetachListener onFragmentDetachListener;

    /**
     * Values go into fields rather than an arguments Bundle; the first tab is shown.
     */
    public static JackpotContainerFragment newInstance(
            @JackpotContainerType final int jackpotContainerType,
            @Nullable OnFragmentDetachListener onFragmentDetachListener) {
        final JackpotContainerFragment jackpotContainerFragment = new JackpotContainerFragment();
        jackpotContainerFragment.jackpotContainerType = jackpotContainerType;
        jackpotContainerFragment.onFragmentDetachListener = onFragmentDetachListener;
        return jackpotContainerFragment;
    }

    /**
     * Same as the other factory, but the pager opens on the given tab position.
     */
    public static JackpotContainerFragment newInstance(
            int lastOpenJackpotGameTabPosition,
            @JackpotContainerType final int jackpotContainerType,
            @Nullable OnFragmentDetachListener onFragmentDetachListener) {
        final JackpotContainerFragment jackpotContainerFragment = new JackpotContainerFragment();
        jackpotContainerFragment.tabPosition = lastOpenJackpotGameTabPosition;
        jackpotContainerFragment.jackpotContainerType = jackpotContainerType;
        jackpotContainerFragment.onFragmentDetachListener = onFragmentDetachListener;
        return jackpotContainerFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run, where the menu is cleared so this screen shows no
        // items.
        this.setHasOptionsMenu(true);
        hideActionBar();
        hideViewPager(true);
        setOnJackpotUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideActionBar();
        // Registers again on every resume, so the registration holds while this fragment is in
        // front; onDestroy sets it back to null.
        setOnJackpotUpdateListener(this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_jackpot_container, container, false);
        initFindViews(view);
        if (presenter == null) {
            presenter = new JackpotContainerPresenter(this);
        }
        ivBack.setOnClickListener(v -> goBack());

        // WEB_VIEW shows no back button and no title.
        if (jackpotContainerType == JackpotContainerType.WEB_VIEW) {
            hideBackButton();
        }

        // Passes the tabs, pager, container type and starting tab to the presenter, which holds
        // this fragment as its view.
        presenter.drawTabViewPager(jackpotTabLayout, jackpotVp, jackpotContainerType, tabPosition);
        setListeners();
        return view;
    }

    private void initFindViews(final View v) {
        jackpotTabLayout = v.findViewById(R.id.jackpot_tab_layout);
        ivBack = v.findViewById(R.id.iv_back);
        jackpotTitle = v.findViewById(R.id.jackpot_title);
        jackpotVp = v.findViewById(R.id.jackpot_vp);
    }


    private void setListeners() {
        // Swipes move the tab indicator; the tab listener below does the reverse, so each side
        // follows the other.
        jackpotVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(jackpotTabLayout));
        jackpotTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTabLayout(tab);
                // Relies on the adapter having been set through drawViewPagerAdapter. If the
                // selected page has an update listener, it is notified each time its tab is
                // selected.
                if (jackpotViewPagerAdapter.getItem(tab.getPosition()).getOnPageUpdateListener() != null) {
                    jackpotViewPagerAdapter.getItem(tab.getPosition()).getOnPageUpdateListener().onUpdate();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The detach listener receives this fragment's tag so the host can tell which fragment
        // left.
        if (!isNull(onFragmentDetachListener)) {
            onFragmentDetachListener.onFragmentDetached(getTag());
        }
        if (jackpotContainerType != JackpotContainerType.WEB_VIEW) {
            showViewPager(true);
            setToolbarTitle(CasinoPageType.CASINO);
        }
        // Unregisters this fragment so jackpot updates no longer reach it after destruction.
        setOnJackpotUpdateListener(null);
    }

    private void selectTabLayout(final TabLayout.Tab tab) {
        jackpotVp.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!isNull(onFragmentDetachListener)) {
            onFragmentDetachListener.onFragmentDetached(getTag());
        }
        if (jackpotContainerType != JackpotContainerType.WEB_VIEW) {
            showViewPager(true);
            setToolbarTitle(CasinoPageType.CASINO);
        }
    }

    private void hideBackButton() {
        // The cast requires the tab layout's parent to give margin params. Only the top margin is
        // set to 0; the others keep their values.
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) jackpotTabLayout.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, 0, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        jackpotTabLayout.setLayoutParams(marginLayoutParams);
        ivBack.setVisibility(View.GONE);
        jackpotTitle.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onJackpotUpdated() {
        updateJackpots();
    }

    private void updateJackpots() {
        // Requires drawViewPagerAdapter to have stored the page list, and every page must be a
        // JackpotsFragment for the cast to hold.
        final int size = fragmentsJackpots.size();
        for (int i = 0; i < size; i++) {
            ((JackpotsFragment) fragmentsJackpots.get(i)).updateJackpot();
        }
    }

    @Override
    public void drawViewPagerAdapter(final List<Fragment> fragmentsJackpots) {
        // The pages belong to this fragment's child manager. A view created again gets a new
        // adapter over the first pages, which its pager restores.
        if (this.fragmentsJackpots == null) this.fragmentsJackpots = fragmentsJackpots;
        // The adapter is rebuilt from the kept list each time the view is drawn, using the child
        // manager so the pages are owned by this fragment.
        jackpotViewPagerAdapter = new JackpotViewPagerAdapter<>(getChildFragmentManager(), this.fragmentsJackpots);
        jackpotVp.setAdapter(jackpotViewPagerAdapter);
    }
}
