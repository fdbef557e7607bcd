/*
 * Holds the screen's non-view logic, with no instance state. It builds the five tab fragments in a
 * fixed order, labels the tabs from a title array, joins a tournament's game ids after an
 * "external_id=" key, and turns an end-date string into a day, hour, minute and second countdown.
 */
package com.renbevia.fragments.tournament.tournament_more.presenter;

import android.content.Context;

import com.renbevia.R;
import com.renbevia.fragments.tournament.details.TournamentDetailsFragment;
import com.renbevia.fragments.tournament.games.TournamentGamesFragment;
import com.renbevia.fragments.tournament.leaderboard.TournamentLeaberboardFragment;
import com.renbevia.fragments.tournament.prizes.TournamentPrizesFragment;
import com.renbevia.fragments.tournament.rules.TournamentRulesFragment;
import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;
import com.renbevia.models.requests.tournament.ResultItem;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class TournamentMoreInteractor implements ITournamentMoreInteractor {

    private static final String EXTERNAL_ID_KEY = "external_id=";
    public static final String FINISH = "finish";

    @Override
    public void setTabTitles(TabLayout tabLayout, String[] titles) {
        // The titles array must not be longer than the tab count, because a missing tab makes
        // requireNonNull throw a NullPointerException.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            Objects.requireNonNull(tab).setText(titles[i]);
        }
    }

    @Override
    public <T extends TournamentMoreCasinoBaseFragment> List<T> getViewPagerFragments() {
        // The order in which the fragments are added fixes each tab's index, from details at 0 to
        // rules at 4. The casts are unchecked, so a mismatched T fails only when elements are
        // read.
        return new ArrayList<T>() {{
            add((T) TournamentDetailsFragment.newInstance());
            add((T) TournamentGamesFragment.newInstance());
            add((T) TournamentPrizesFragment.newInstnace());
            add((T) TournamentLeaberboardFragment.newInstance());
            add((T) TournamentRulesFragment.newInstance());
        }};
    }

    @Override
    public String convertIdsToString(ResultItem tournamentItem) {
        // For example, ids [3, 17, 42] give "external_id=3,17,42". An empty list returns only the
        // key, and a null list throws, so callers can check isValidIdList first.
        String externalId = EXTERNAL_ID_KEY;
        for (int i = 0; i < tournamentItem.getGameIdList().size(); i++) {
            // the last id is appended without a trailing separator
            if (i == tournamentItem.getGameIdList().size() - 1) {
                externalId = externalId.concat(String.valueOf(tournamentItem.getGameIdList().get(i)));
            } else {
                externalId = externalId.concat(String.valueOf(tournamentItem.getGameIdList().get(i)).concat(","));
            }
        }
        return externalId;
    }

    @Override
    public boolean isValidIdList(ResultItem resultItem) {
        return resultItem != null && resultItem.getGameIdList() != null && !resultItem.getGameIdList().isEmpty();
    }

    @Override
    public String calcDifferenceTwoDates(Context context, String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
        String timeRemaining = "";
        try {
            // Formatting and then reparsing the current time drops its milliseconds, so both dates
            // share the pattern's one-second resolution.
            Date now = dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime()));
            Date end = dateFormat.parse(endDate);
            long difference = end.getTime() - now.getTime();
            // An end date in the past yields the FINISH marker instead of a countdown.
            if (difference < 0) {
                return FINISH;
            }

            // For example, a difference of 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
            // Days are not wrapped.
            long seconds = difference / 1000 % 60;
            long minutes = difference / 60000 % 60;
            long hours = difference / 3600000 % 24;
            timeRemaining =
                    String.valueOf(difference / 86400000).concat(context.getResources().getString(R.string.day)).concat(" : ")
                            .concat(String.valueOf(hours)).concat(context.getResources().getString(R.string.hour)).concat(" : ")
                            .concat(String.valueOf(minutes)).concat(context.getResources().getString(R.string.minute)).concat(" : ")
                            .concat(String.valueOf(seconds)).concat(context.getResources().getString(R.string.second));
        } catch (Exception e) {
            // An unparsable endDate lands here, and the method then returns an empty string
            // instead of throwing.
            e.printStackTrace();
        }
        return timeRemaining;
    }
}
