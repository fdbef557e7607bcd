/*
 * Shows one row per casino category, each with a title, a "more" label and its own horizontal list
 * of games. The owner passes a list through updateItems, which replaces the stored list and
 * redraws every row. Each bind then builds a fresh game adapter for that row from the same
 * category item. The two listeners given at construction reach the game rows, and the item
 * listener also handles taps on the "more" label, which hands back the category at the tapped row.
 */
package com.renbevia.fragments.casino.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.adapters.GameRecyclerViewAdapter;
import com.renbevia.adapters.GameRecyclerViewModel;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.listeners.OnItemClickListener;
import com.renbevia.models.CasinoItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryGamesAdapter extends RecyclerView.Adapter<CategoryGamesAdapter.MyViewHolder> {

    /**
     * Starts empty so rows can be counted before any update. updateItems swaps in the caller's
     * list reference, and getItemCount still counts a null list as zero rows.
     */
    private List<CasinoItem> casinoItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnGameClickListener onGameClickListener;

    CategoryGamesAdapter(OnItemClickListener onItemClickListener, OnGameClickListener onGameClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onGameClickListener = onGameClickListener;
    }

    void updateItems(List<CasinoItem> list) {
        casinoItems = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recycler_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CasinoItem casinoItem = casinoItems.get(position);
        holder.tvCategoryTitle.setText(casinoItem.getCategory().getTitle());
        // A missing count leaves the plain label. A count above ten adds the remainder: with "14"
        // the label becomes the more string followed by " (+4)", while "10" or less leaves it
        // plain.
        if (casinoItem.getCategory().getGamesCount() != null) {
            int gamesCount = Integer.parseInt(casinoItem.getCategory().getGamesCount());
            if (gamesCount > 10) {
                holder.tvMore.setText(holder.tvMore.getContext().getResources().getString(R.string.more)
                        .concat(" (+").concat(String.valueOf((gamesCount - 10))).concat(")"));
            } else {
                holder.tvMore.setText(holder.tvMore.getContext().getResources().getString(R.string.more));
            }
        } else {
            holder.tvMore.setText(holder.tvMore.getContext().getResources().getString(R.string.more));
        }
        // Each bind sets a new horizontal layout manager and game adapter, so a recycled holder
        // never keeps games from the category it showed before.
        holder.rvGames.setLayoutManager(new LinearLayoutManager(holder.tvCategoryTitle.getContext(), LinearLayoutManager.HORIZONTAL, false));
        GameRecyclerViewAdapter gamesRecyclerViewAdapter = new GameRecyclerViewAdapter(
                casinoItems.get(position),
                GameRecyclerViewModel.ConfigRecyclerItemModelType.CASINO,
                true,
                onGameClickListener,
                onItemClickListener);
        holder.rvGames.setAdapter(gamesRecyclerViewAdapter);
    }

    @Override
    public int getItemCount() {
        return casinoItems == null || casinoItems.isEmpty() ? 0 : casinoItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategoryTitle;
        TextView tvMore;
        RecyclerView rvGames;

        MyViewHolder(View itemView) {
            super(itemView);
            tvMore = itemView.findViewById(R.id.tv_more);
            rvGames = itemView.findViewById(R.id.rv_games);
            tvCategoryTitle = itemView.findViewById(R.id.tv_category_title);
            // The label's click handler is attached only if an item listener was given at
            // construction; otherwise taps on the label do nothing.
            if (onItemClickListener != null) {
                tvMore.setOnClickListener(v -> {
                    // A row whose position is unknown while the list refreshes ignores the click.
                    if (getAdapterPosition() < 0) {
                        return;
                    }
                    CategoryGamesAdapter.this.onItemClickListener.onMoreClicked(casinoItems.get(getAdapterPosition()));
                });
            }
        }
    }
}
