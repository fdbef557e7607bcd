/*
 * Binds a list of top-player items to leaderboard rows, each showing a number, a user id and
 * points. The caller passes a whole list to updateTopPlayerList, which swaps the reference and
 * redraws every row. Until that first call the list is null and the adapter reports no rows.
 * Position 0 is drawn differently from the others: it shows a fixed label instead of a place and
 * player id.
 */
package com.renbevia.fragments.tournament.leaderboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.models.topPlayerModels.TopPlayerListItem;

import java.util.List;

public final class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

    /**
     * Null until updateTopPlayerList is first called; getItemCount returns 0 in that case, so
     * onBindViewHolder never runs before a list exists.
     */
    private List<TopPlayerListItem> topPlayerLists;

    public void updateTopPlayerList(final List<TopPlayerListItem> topPlayerLists) {
        this.topPlayerLists = topPlayerLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LeaderboardAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        return new LeaderboardAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_leaberboard, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        TopPlayerListItem listItem = topPlayerLists.get(i);
        // The colours are set on every bind and are the same for all rows, so a recycled holder
        // always gets them back.
        int colorNumber = viewHolder.numberTv.getResources().getColor(R.color.white_or_black_80);
        int colorPoint = viewHolder.numberTv.getResources().getColor(R.color.casino_button_green_color);
        viewHolder.numberTv.setTextColor(colorNumber);
        viewHolder.userIdTv.setTextColor(colorNumber);
        viewHolder.pointsTv.setTextColor(colorPoint);
        // Row 0 shows the current-user label in the number column, clears the user id and still
        // shows the amount. It returns early so the place and id lines below do not overwrite it.
        if (i == 0) {

          viewHolder.numberTv.setText(viewHolder.numberTv.getResources().getString(R.string.leaderboard_current_user_name));
            viewHolder.userIdTv.setText("");
            viewHolder.pointsTv.setText(String.valueOf(Math.round(listItem.getAmount())));
            return;
        }

        viewHolder.numberTv.setText(String.valueOf(listItem.getPlace()));
        viewHolder.userIdTv.setText(String.valueOf(listItem.getPlayerId()));
        // The amount is rounded before display, so 12.5 shows as 13 and 12.4 as 12.
        viewHolder.pointsTv.setText(String.valueOf(Math.round(listItem.getAmount())));
    }

    @Override
    public int getItemCount() {
        return topPlayerLists == null ? 0 : topPlayerLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberTv;
        TextView userIdTv;
        TextView pointsTv;

        ViewHolder(@NonNull final View itemView) {
            super(itemView);
            numberTv = itemView.findViewById(R.id.number_tv);
            userIdTv = itemView.findViewById(R.id.user_id_tv);
            pointsTv = itemView.findViewById(R.id.points_tv);
        }
    }
}
