/*
 * Shows one tournament's details as a single-row list, since getItemCount returns 1, so one
 * ViewHolder is inflated and bound from the ResultItem given to the constructor. onBindViewHolder
 * turns the stage code into a status string and formats the registration and play dates with
 * DateParser. It then writes the player counts, fee, and round and bet limits into text views that
 * the ViewHolder looks up once.
 */
package com.renbevia.fragments.tournament.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.utils.DateParser;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ViewHolder> {

    /**
     * The single item that fills the one row; it is assigned only in the constructor.
     */
    private ResultItem resultItem;

    public DetailsAdapter(@NonNull ResultItem resultItem) {
        this.resultItem = resultItem;
    }

    @NonNull
    @Override
    public DetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.details_dapter_item, viewGroup, false);
        return new DetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsAdapter.ViewHolder viewHolder, int position) {
        // Status starts empty, so a stage other than 1, 2, 3 or -1 sets a blank status text.
        String status = "";
        int stage = resultItem.getStage();

        // Stage codes map to strings as 1 finished, 2 live, 3 future and -1 canceled, each read
        // through the status view's Resources.
        switch (stage) {
            case 1:
                status = viewHolder.statusTv.getResources().getString(R.string.finished);
                break;
            case 2:
                status = viewHolder.statusTv.getResources().getString(R.string.live);
                break;
            case 3:
                status = viewHolder.statusTv.getResources().getString(R.string.future);
                break;
            case -1:
                status = viewHolder.statusTv.getResources().getString(R.string.canceled);
                break;
        }
        viewHolder.statusTv.setText(status);
        viewHolder.startDateTv.setText(DateParser.dateFormatter(resultItem.getRegistrationStartDate(), false));
        viewHolder.endDateTv.setText(DateParser.dateFormatter(resultItem.getRegistrationEndDate(), false));
        viewHolder.durationStatusTv.setText(DateParser.dateFormatter(resultItem.getStartDate(), false));
        viewHolder.durationStartDateTv.setText(DateParser.dateFormatter(resultItem.getEndDate(), false));
        // Joined players over the minimum needed to start: 4 joined with a minimum of 10 shows
        // "4/10".
        viewHolder.playersTv.setText(String.valueOf(resultItem.getJoinedPlayersCount())
                .concat("/")
                .concat(String.valueOf(resultItem.getMinStartingNumberOfPlayers())));
        // The int cast drops any fraction, so a fee of 25.9 shows as "25" followed by a space and
        // the currency id.
        viewHolder.buyFeeTv.setText(String.valueOf((int)resultItem.getRegistrationAmount()).concat(" ").concat(resultItem.getCurrencyId()));
        viewHolder.minSpinTv.setText(String.valueOf(resultItem.getMinRounds()));

        // On null this view is not set, so it keeps the text it already had.
        if (resultItem.getMaxRounds() != null)
            viewHolder.maxSpinTv.setText(resultItem.getMaxRounds());
        // The minimum bet goes into minRoundsTv in the same form as the fee: truncated to an int,
        // then a space and the currency id.
        viewHolder.minRoundsTv.setText(String.valueOf((int)resultItem.getMinBet()).concat(" ").concat(resultItem.getCurrencyId()));
        if (resultItem.getMaxBet() != null)
            viewHolder.maxRoundsTv.setText(resultItem.getMaxBet());

    }

    @Override
    public int getItemCount() {
        // Exactly one row, whatever the item holds.
        return 1;
    }

    /**
     * Caches every view lookup once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView statusTv, startDateTv, endDateTv, durationStatusTv, durationStartDateTv,
                playersTv, buyFeeTv, minSpinTv, maxSpinTv, minRoundsTv, maxRoundsTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            statusTv = itemView.findViewById(R.id.status_tv);
            startDateTv = itemView.findViewById(R.id.start_date_tv);
            endDateTv = itemView.findViewById(R.id.end_date_tv);
            durationStatusTv = itemView.findViewById(R.id.duration_status_tv);
            durationStartDateTv = itemView.findViewById(R.id.duration_start_date_tv);
            playersTv = itemView.findViewById(R.id.players_tv);
            buyFeeTv = itemView.findViewById(R.id.buy_fee_tv);
            minSpinTv = itemView.findViewById(R.id.min_spin_tv);
            maxSpinTv = itemView.findViewById(R.id.max_spin_tv);
            minRoundsTv = itemView.findViewById(R.id.min_rounds_tv);
            maxRoundsTv = itemView.findViewById(R.id.max_rounds_tv);
        }
    }
}
