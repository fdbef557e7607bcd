/*
 * Binds a list of winners to rows in a RecyclerView. Each row shows the game id, the game name,
 * and the win amount formatted by StringUtil.numberWithDots followed by a space and the currency
 * id. The adapter keeps the list reference it is given, and isEmpty lets the fragment decide
 * whether to fetch again.
 */
package com.renbevia.fragments.winners.winners_last.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.models.winners.Winners;
import com.renbevia.utils.string.StringUtil;

import java.util.List;

public final class WinnersAdapter extends RecyclerView.Adapter<WinnersAdapter.ViewHolder> {

    /**
     * The caller's list is stored as is, and getItemCount, isEmpty and binding all read it
     * directly.
     */
    private List<Winners> winnerList;

    public WinnersAdapter(List<Winners> winners) {
        winnerList = winners;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winners, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Winners winners = winnerList.get(position);
        // placeTv gets the game id, prizeTv gets the game name, and percentTv gets the amount and
        // currency, for example the formatted amount, then " ", then the currency id.
        holder.placeTv.setText(String.valueOf(winners.getGameId()));
        holder.prizeTv.setText(winners.getGameName());
        holder.percentTv.setText(StringUtil.numberWithDots(winners.getWinAmount()).concat(" ").concat(winners.getCurrencyId()));
    }

    @Override
    public int getItemCount() {
        return winnerList.size();
    }

    public boolean isEmpty() {
        // WinnersWinFragment.onUpdate uses this to choose between requesting again and only
        // updating the empty text.
        return winnerList.isEmpty();
    }

    /**
     * The three text views are looked up once per inflated row and reused on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView placeTv;
        TextView percentTv;
        TextView prizeTv;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            placeTv = itemView.findViewById(R.id.place_tv);
            percentTv = itemView.findViewById(R.id.percent_tv);
            prizeTv = itemView.findViewById(R.id.prize_tv);
        }
    }
}
