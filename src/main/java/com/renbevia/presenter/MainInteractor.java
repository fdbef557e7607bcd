/*
 * Supplies the main screen's data: the tabbed fragment list and values read from ConfigUtil, using
 * the user's currency when logged in. The tournament flag is read once in the constructor, so
 * later calls to hasTournament and getViewPagerFragments see the same value. Config read failures
 * are printed and replaced by a default: empty currency, null URL, site id 0, or no tournament.
 */
package com.renbevia.presenter;

import androidx.fragment.app.Fragment;

import com.renbevia.CasinoGameActivity;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.config.ConfigUtil;
import com.renbevia.fragments.cashier.CashierCasinoFragment;
import com.renbevia.fragments.casino.CasinoFragment;
import com.renbevia.fragments.favorite.FavoriteFragment;
import com.renbevia.fragments.tournament.tournament_main.TournamentCasinoBaseFragment;
import com.renbevia.fragments.tournament.tournament_main.enums.TournamentContainerType;
import com.renbevia.fragments.winners.WinnersCasinoBaseFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class MainInteractor implements IMainInteractor {

    private boolean hasTournament;
    private CasinoGameActivity activity;

    MainInteractor(CasinoGameActivity activity) {
        this.activity = activity;
        getTournament();
    }

    @Override
    public boolean hasTournament() {
        return hasTournament;
    }

    @Override
    public List<Fragment> getViewPagerFragments(BottomNavigationView bottomNavigationView) {
        // Fragments are added in tab order. Menu item 1 is shown only when there is a tournament,
        // and the tournament fragment then takes position 1. Without it, Winners moves to position
        // 1 and every later page index drops by one.
        return new ArrayList<Fragment>() {{

            add(CasinoFragment.newInstance());

            if (hasTournament) {
                bottomNavigationView.getMenu().getItem(1).setVisible(true);
                add(TournamentCasinoBaseFragment.newInstance(false, null, TournamentContainerType.MAIN));
            }

            add(WinnersCasinoBaseFragment.newInstance());
            add(CashierCasinoFragment.newInstance());
            add(FavoriteFragment.newInstance());
        }};

    }


    @Override
    public String getCurrency() {
        String currency = "";
        if (UserCommonManager.isUserLogeIn(activity, UserCommonType.Casino)) {
            currency = activity.getCasinoUser().getUserCurrency();
        } else {
            try {
                currency = ConfigUtil.get("defaultCurrency");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return currency;
    }

    @Override
    public String getJackpotUrl() {
        String jackpotUrl = null;
        try {
            jackpotUrl = ConfigUtil.get("jackpot_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jackpotUrl;
    }

    @Override
    public int getSiteId() {
        int siteId = 0;
        try {
            // A value that is not an integer throws NumberFormatException, which is not caught
            // here.
            siteId = Integer.parseInt(ConfigUtil.get("site_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return siteId;
    }

    private void getTournament() {
        try {
            // parseBoolean returns true only for "true" in any letter case; anything else,
            // including null, gives false.
            hasTournament = Boolean.parseBoolean(ConfigUtil.get("haveTournament"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
