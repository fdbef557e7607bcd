/*
 * Shows the rules text of the tournament held in the inherited resultItem as a one-row list. The
 * list is built once, when the view is created.
 */
package com.renbevia.fragments.tournament.rules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.tournament.rules.adapter.RulesAdapter;
import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;

public final class TournamentRulesFragment extends TournamentMoreCasinoBaseFragment {

    private RecyclerView rulesRv;

    public static TournamentRulesFragment newInstance() {
        return new TournamentRulesFragment();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_rules, container, false);
        rulesRv = view.findViewById(R.id.rules_rv);
        drawAdapter();
        return view;
    }

    /**
     * Without a tournament, no adapter or layout manager is set and the list stays empty.
     * Otherwise the description goes into a single-row RulesAdapter laid out vertically.
     */
    private void drawAdapter() {
        if(resultItem == null){
            return;
        }
        rulesRv.setAdapter(new RulesAdapter(resultItem.getDescription()));
        rulesRv.setLayoutManager(new LinearLayoutManager(getBetActivity()));
    }
}
