/*
 * Shows one tournament's details as a vertical list. On view creation it builds a DetailsAdapter
 * from the result item that the base fragment provides and attaches it to the RecyclerView. The
 * presenter is made once per fragment instance, with the fragment itself as its view.
 */
package com.renbevia.fragments.tournament.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.tournament.details.adapter.DetailsAdapter;
import com.renbevia.fragments.tournament.details.presenter.ITournamentDetailsView;
import com.renbevia.fragments.tournament.details.presenter.TournamentDetailsPresenter;
import com.renbevia.fragments.tournament.tournament_more.base.TournamentMoreCasinoBaseFragment;

public final class TournamentDetailsFragment extends TournamentMoreCasinoBaseFragment implements ITournamentDetailsView {


    private TournamentDetailsPresenter presenter;
    private RecyclerView detailsRv;

    /**
     * Takes no arguments, so the data shown comes only from what getResultItem returns.
     */
    public static TournamentDetailsFragment newInstance(){

        return new TournamentDetailsFragment();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_details, container, false);
          detailsRv =view.findViewById(R.id.details_rv);
        // Keeping an existing presenter means a recreated view reuses the same one.
        if (presenter == null) {
            presenter = new TournamentDetailsPresenter(this);
        }
        // When the result item is null, the list gets neither an adapter nor a layout manager and
        // stays empty.
        if (!isNull(getResultItem())) {
            detailsRv.setAdapter(new DetailsAdapter(getResultItem()));
            detailsRv.setLayoutManager(new LinearLayoutManager(getBetActivity()));

        }


        return view;
    }
    }
