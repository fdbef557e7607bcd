/*
 * Shows a vertical list of tournaments, each row holding a horizontal nested list built by
 * TournamentMainSubAdapter, plus join, more and delete controls. The list passed in is stored as
 * is: updateItems replaces it, while addItems, removeItem and clearItems change it in place and
 * send the matching RecyclerView notification. On each bind the end date decides whether the
 * tournament is finished, which locks the buttons and gives the nested list no listeners. Clicks
 * go to the listeners with the item and the holder's current adapter position. The delete icon
 * appears only when a favorite-delete listener was supplied.
 */
package com.renbevia.fragments.tournament.tournament_main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.listeners.OnFavoriteItemDeleteListener;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.tournament.tournament_main.listeners.OnMainTournamentClickListener;
import com.renbevia.fragments.tournament.tournament_more.enums.TournamentTab;
import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.utils.DateParser;
import com.renbevia.utils.views.circular_indicator_button.BetCoCircularIndicatorButton;

import java.text.ParseException;
import java.util.List;

public final class TournamentMainAdapter extends RecyclerView.Adapter<TournamentMainAdapter.MyViewHolder> {
    /**
     * Kept by reference, not copied, so addItems, removeItem and clearItems also change the
     * caller's list; null means no rows.
     */
    private List<ResultItem> tournamentResultData;
    private OnMainTournamentClickListener onMainTournamentClickListener;
    /**
     * Null when built with the three-argument constructor; then the delete icon stays hidden, so
     * its click handler is not reached.
     */
    private OnFavoriteItemDeleteListener onFavoriteItemDeleteListener;
    private OnGameClickListener onGameClickListener;
    /**
     * Reported for the last two positions; onCreateViewHolder inflates the same layout whatever
     * the type.
     */
    private final static int FOOTER_TYPE = 1;

    public TournamentMainAdapter(List<ResultItem> tournamentResultData,
                                 OnMainTournamentClickListener onMainTournamentClickListener,
                                 OnGameClickListener onGameClickListener) {
        this.onMainTournamentClickListener = onMainTournamentClickListener;
        this.tournamentResultData = tournamentResultData;
        this.onGameClickListener = onGameClickListener;
        notifyDataSetChanged();
    }

    public TournamentMainAdapter(@Nullable List<ResultItem> tournamentResultData,
                                 OnMainTournamentClickListener onMainTournamentClickListener,
                                 OnFavoriteItemDeleteListener onFavoriteItemDeleteListener,
                                 OnGameClickListener onGameClickListener) {
        this.onMainTournamentClickListener = onMainTournamentClickListener;
        this.onFavoriteItemDeleteListener = onFavoriteItemDeleteListener;
        this.onGameClickListener = onGameClickListener;
        this.tournamentResultData = tournamentResultData;
        notifyDataSetChanged();
    }

    public void updateItems(@Nullable List<ResultItem> tournamentResultData) {
        this.tournamentResultData = tournamentResultData;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so tournamentData must not be null here. The inserted range
     * starts at the old size: 4 rows plus 3 new items notifies positions 4 to 6.
     */
    public void addItems(List<ResultItem> items) {
        int currentSize = tournamentResultData.size();
        tournamentResultData.addAll(items);
        notifyItemRangeInserted(currentSize, items.size());
    }

    /**
     * Removes by equality but notifies by the given index, so the caller must pass the position
     * the item held in this adapter, or a different row is animated away.
     */
    public void removeItem(ResultItem item, int postion) {
        tournamentResultData.remove(item);
        notifyItemRemoved(postion);
    }

    /**
     * A null list is left as is and sends no notification.
     */
    public void clearItems() {
        if (tournamentResultData != null) {
            tournamentResultData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tournament, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ResultItem resultItem = tournamentResultData.get(position);
        boolean isLast = false;
        try {
            // A ParseException leaves isLast false, so an unreadable end date shows the tournament
            // as still open.
            isLast = DateParser.checkIfLast(resultItem.getEndDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Rebuilt on every bind, because a reused holder may now show a different tournament.
        holder.createSubAdapter(position, isLast);

        // Finished tournaments lock the join button in FINISHED and grey out and disable the more
        // button; others enable it again with its layout colour, as holders are reused.
        if (isLast) {
            holder.joinNowBtn.setState(BetCoCircularIndicatorButton.State.FINISHED, false);
            holder.btnMore.setEnabled(false);
            holder.btnMore.setTextColor(holder.btnMore.getContext().getResources().getColor(R.color.white_or_black_20));
        } else {
            holder.btnMore.setEnabled(true);
            holder.btnMore.setTextColor(holder.btnMore.getContext().getResources().getColor(R.color.white_or_black_80));
            switch (resultItem.getState()) {
                case DEFAULT:
                    holder.joinNowBtn.setState(BetCoCircularIndicatorButton.State.DEFAULT, false);
                    break;
                case PROGRESS:
                    holder.joinNowBtn.setState(BetCoCircularIndicatorButton.State.PROGRESS, true);
                    break;
                case COMPLETE:
                    holder.joinNowBtn.setState(BetCoCircularIndicatorButton.State.COMPLETE, false);
                    break;
            }
        }

        if (onFavoriteItemDeleteListener != null) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, positions 3 and 4 report FOOTER_TYPE; with a single item, position 0
        // matches the first test.
        if (position == getItemCount() - 1 || position == getItemCount() - 2) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows before updateItems
        // supplies data.
        return tournamentResultData == null ? 0 : tournamentResultData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        Button btnMore;
        RecyclerView rvMainTournamentSub;
        BetCoCircularIndicatorButton joinNowBtn;
        ImageView deleteBtn;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.joinNowBtn = itemView.findViewById(R.id.join_now_btn);
            this.deleteBtn = itemView.findViewById(R.id.delete_btn);
            this.btnMore = itemView.findViewById(R.id.btn_more);
            this.rvMainTournamentSub = itemView.findViewById(R.id.rv_main_tournament_sub);
            this.joinNowBtn.setIndeterminateProgressMode(true);
            // Captured so the click lambdas, set once here, read the adapter position at click
            // time rather than at creation, since the holder is rebound to other rows.
            MyViewHolder holder = this;

            // DETAILS matches what the sub-list header sends. Its footer sends GAMES.
            btnMore.setOnClickListener(view -> onMainTournamentClickListener.onMoreClicked(tournamentResultData.get(holder.getAdapterPosition()), TournamentTab.DETAILS, holder.getAdapterPosition()));

            joinNowBtn.setOnClickListener(view -> {
                // Read once so the id lookup and the reported index use the same position.
                final int position = holder.getAdapterPosition();
                onMainTournamentClickListener.onJoinTournamentClicked(tournamentResultData.get(position).getId(), position);
            });

            // The icon is visible only when the delete listener is non-null (see
            // onBindViewHolder), so this handler does not run with a null listener.
            deleteBtn.setOnClickListener(view -> onFavoriteItemDeleteListener.onFavoriteItemDeleteClicked(tournamentResultData.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
        }

        private void createSubAdapter(int position, boolean isLast) {
            final TournamentMainSubAdapter subAdapter;
            // Finished tournaments get a sub list without click handling
            if (isLast) {
                subAdapter = new TournamentMainSubAdapter(tournamentResultData.get(position), null, null, position);
            } else {
                subAdapter = new TournamentMainSubAdapter(tournamentResultData.get(position), onMainTournamentClickListener, onGameClickListener, position);
            }
            // A new horizontal layout manager replaces the one from the holder's previous bind.
            this.rvMainTournamentSub.setLayoutManager(new LinearLayoutManager(this.itemView.getContext(), RecyclerView.HORIZONTAL, false));
            // Must run before setAdapter so the nested list's first layout already has the header,
            // game and footer rows; otherwise only the header placeholder from the constructor
            // would show.
            subAdapter.updateTurnamentGames();
            this.rvMainTournamentSub.setAdapter(subAdapter);
        }
    }
}
