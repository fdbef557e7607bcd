/*
 * Lists prize places with their percentage share, one row per PrizeStructure. The list starts
 * empty, and updatePrizesList replaces it as a whole and redraws all rows. Each row's place text
 * joins the item's place number, an ordinal suffix chosen by row position, a space and a localized
 * word for place.
 */
package com.renbevia.fragments.tournament.prizes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.models.requests.tournament.PrizeStructure;

import java.util.ArrayList;
import java.util.List;

public final class PrizesAdapter extends RecyclerView.Adapter<PrizesAdapter.ViewHolder> {
    /**
     * Starts as an empty list, so getItemCount gives 0 before the first update.
     */
    private List<PrizeStructure> prizesList = new ArrayList<>();

    public void updatePrizesList(final List<PrizeStructure> prizesList) {
        this.prizesList = prizesList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_prizes, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        PrizeStructure item = prizesList.get(i);
        String placeSuffix;
        // The suffix follows the row index, not getPlaceNumber. Rows 0, 1 and 2 get place_st,
        // place_nd and place_rd, and every later row gets place_th. For example, row 3 with place
        // number 4 reads 4 followed by place_th, a space and place.
        switch (i) {
            case 0:
                placeSuffix = viewHolder.placeTv.getResources().getString(R.string.place_st);
                break;
            case 1:
                placeSuffix = viewHolder.placeTv.getResources().getString(R.string.place_nd);
                break;
            case 2:
                placeSuffix = viewHolder.placeTv.getResources().getString(R.string.place_rd);
                break;
            default:
                placeSuffix = viewHolder.placeTv.getResources().getString(R.string.place_th);
        }

        viewHolder.placeTv.setText(String.valueOf(item.getPlaceNumber()).concat(placeSuffix)
                .concat(" ").concat(viewHolder.placeTv.getResources().getString(R.string.place)));

        // A prize percent of 50 shows as 50%.
        viewHolder.percentTv.setText(String.valueOf(item.getPrizePercent()).concat("%"));
    }

    @Override
    public int getItemCount() {
        return prizesList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView placeTv;
        TextView percentTv;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            placeTv = itemView.findViewById(R.id.place_tv);
            percentTv = itemView.findViewById(R.id.percent_tv);
        }
    }
}
