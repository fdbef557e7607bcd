/*
 * Binds a list of game entries to fixed-size tiles in a RecyclerView, optionally followed by one
 * extra trailing header tile that opens the full category. Every bind asks GameRecyclerViewModel
 * for root and thumbnail layout params keyed by gameItemType, so changing the type and rebinding
 * resizes all tiles. Clicks are resolved inside ViewHolder at click time, from the current adapter
 * position into gameItems. The callers mutate the list through updateItems, addItems, removeItem
 * and clearItems, and it must stay in step with the notify call each of them makes.
 */
package com.renbevia.adapters;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.listeners.OnFavoriteItemDeleteListener;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.listeners.OnItemClickListener;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.games.GameItem;
import com.renbevia.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public final class GameRecyclerViewAdapter extends RecyclerView.Adapter<GameRecyclerViewAdapter.ViewHolder> {
    /**
     * Starts empty so the listener-only constructor can use addItems; the list constructors may
     * replace it with null, which getItemCount treats as zero rows.
     */
    private List<GameItem> gameItems = new ArrayList<>();
    private String gameItemType;
    private boolean hasHeader;
    private OnGameClickListener onGameClickListener;
    private OnItemClickListener onItemClickListener;
    private OnFavoriteItemDeleteListener onFavoriteItemDeleteListener;
    /**
     * Set only by the first constructor; the header tile gets its title and click only when this
     * is non-null.
     */
    private CasinoItem casinoItem;

    public GameRecyclerViewAdapter(CasinoItem casinoItem, String gameItemType, boolean hasHeader, OnGameClickListener onGameClickListener, OnItemClickListener onItemClickListener) {
        this.casinoItem = casinoItem;
        // Keeps the list returned by the category's base game item as is, without copying it here.
        this.gameItems = casinoItem.getBaseGameItem().getGameItems();
        this.gameItemType = gameItemType;
        this.hasHeader = hasHeader;
        this.onGameClickListener = onGameClickListener;

        this.onItemClickListener = onItemClickListener;
    }

    public GameRecyclerViewAdapter(String gameItemType, boolean hasHeader, OnGameClickListener onGameClickListener) {
        this.gameItemType = gameItemType;
        this.hasHeader = hasHeader;
        this.onGameClickListener = onGameClickListener;

    }

    public GameRecyclerViewAdapter(@Nullable List<GameItem> gameItems, String gameItemType, boolean hasHeader, OnGameClickListener onGameClickListener) {
        this.gameItems = gameItems;
        this.gameItemType = gameItemType;
        this.hasHeader = hasHeader;
        this.onGameClickListener = onGameClickListener;

    }

    public GameRecyclerViewAdapter(@Nullable List<GameItem> gameItems, String gameItemType, boolean hasHeader, OnGameClickListener onGameClickListener, OnFavoriteItemDeleteListener onFavoriteItemDeleteListener) {
        this.gameItems = gameItems;
        this.gameItemType = gameItemType;
        this.hasHeader = hasHeader;
        this.onGameClickListener = onGameClickListener;
        this.onFavoriteItemDeleteListener = onFavoriteItemDeleteListener;
    }

    public void updateItems(@Nullable List<GameItem> gameItems) {
        this.gameItems = gameItems;
        notifyDataSetChanged();
    }

    public void addItems(List<GameItem> items) {
        // The old size is taken before addAll so the inserted range starts there, e.g. 5 items
        // plus 3 new gives notifyItemRangeInserted(5, 3).
        int index = gameItems.size();
        gameItems.addAll(items);
        notifyItemRangeInserted(index, items.size());
    }

    /**
     * Removes by equality rather than by index, while pos tells RecyclerView which row to animate
     * away; the delete button supplies both from the same adapter position.
     */
    public void removeItem(GameItem gameItem, int pos) {
        gameItems.remove(gameItem);
        notifyItemRemoved(pos);
    }

    public void clearItems() {
        if (gameItems != null) {
            gameItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Switches the size set and rebinds every row, so each onBindViewHolder pulls layout params
     * for the new type.
     */
    public void notifyWhenRotateScreen(String gameItemType) {
        this.gameItemType = gameItemType;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameRecyclerViewAdapter.ViewHolder holder, int position) {
        // Nothing is bound while the list is empty, so with hasHeader the lone header row stays as
        // inflated.
        if (gameItems.size() != 0) {
            Context context = holder.thumbnail.getContext();
            int margin = context.getResources().getDimensionPixelSize(R.dimen._6dp);

            // The returned list is shared and refilled on every call, so index 0 (root tile) and
            // index 1 (thumbnail) are read right away, before any other bind.
            List<RelativeLayout.LayoutParams> layoutParamsList = GameRecyclerViewModel.getLayoutParams((Application) context.getApplicationContext(), gameItemType);
            holder.rootRv.setLayoutParams(layoutParamsList.get(0));
            if (gameItemType.equals(GameRecyclerViewModel.ConfigRecyclerItemModelType.TOURNAMENT_GAMES_PORT) || gameItemType.equals(GameRecyclerViewModel.ConfigRecyclerItemModelType.TOURNAMENT_GAMES_LAND)) {
                holder.rootRv.setBackground(null);
            }
            holder.thumbnail.setLayoutParams(layoutParamsList.get(1));
            // The delete button shows only in adapters built with a favorite-delete listener.
            if (onFavoriteItemDeleteListener != null) {
                holder.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                holder.deleteBtn.setVisibility(View.GONE);
            }
            // Skips the header row, whose position equals gameItems.size() and has no entry.
            if (position < gameItems.size()) {
                GameItem gameItem = gameItems.get(position);
                // The first non-null of the three icons wins; if all are null, null is passed, the
                // same as for the header tile.
                String icon = null;
                if (gameItem.getIcon1() != null)
                    icon = gameItem.getIcon1();
                else if (gameItem.getIcon2() != null)
                    icon = gameItem.getIcon2();
                else if (gameItem.getIcon3() != null)
                    icon = gameItem.getIcon3();
                GlideUtils.setIcon(holder.thumbnail, icon, margin);
                holder.title.setText(gameItem.getName());
                // A holder that showed the header row gets the game click back.
                holder.itemView.setOnClickListener(holder.gameClickListener);
            }

            // Header row: the thumbnail is cleared, and the title and click are replaced only when
            // casinoItem is present.
            if (hasHeader && position == gameItems.size()) {
                GlideUtils.setIcon(holder.thumbnail, null, margin);

                if (casinoItem != null) {
                    String title = context.getResources().getString(R.string.all_games);
                    // The games count arrives as a string, so a non-numeric value makes parseInt
                    // throw NumberFormatException. Counts above 10 append the remainder, e.g. 25
                    // gives the all_games text followed by " (+15)", while 10 or fewer leave the
                    // plain text.
                    int totalCount = Integer.parseInt(casinoItem.getCategory().getGamesCount());
                    if (totalCount > 10) {
                        title = title.concat(" (+").concat(String.valueOf(totalCount - 10)).concat(")");
                    }
                    holder.title.setText(title);
                    holder.itemView.setOnClickListener(v -> onItemClickListener.onMoreClicked(casinoItem));
                }
            }
        }
    }

    /**
     * A null list yields zero rows even when hasHeader is set.
     */
    @Override
    public int getItemCount() {
        if (gameItems == null) {
            return 0;
        } else if (hasHeader) {
            return gameItems.size() + 1;
        } else {
            return gameItems.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootRv;
        ImageView thumbnail;
        TextView title;
        ImageView deleteBtn;
        View.OnClickListener gameClickListener;

        ViewHolder(View view) {
            super(view);
            deleteBtn = view.findViewById(R.id.delete_btn);
            rootRv = view.findViewById(R.id.root_rv);
            thumbnail = view.findViewById(R.id.thumbnail);
            title = view.findViewById(R.id.title);
            // Reads gameItems at click time, so it follows updateItems and removals; a negative
            // position, meaning the holder is no longer bound to a row, is ignored.
            gameClickListener = v -> {

                if (getAdapterPosition() < 0) {
                    return;
                }
                onGameClickListener.onGameClicked(gameItems.get(getAdapterPosition()));
            };
            view.setOnClickListener(gameClickListener);
            deleteBtn.setOnClickListener(v -> {
                if (getAdapterPosition() < 0) {
                    return;
                }
                onFavoriteItemDeleteListener.onFavoriteItemDeleteClicked(gameItems.get(getAdapterPosition()), getAdapterPosition());
            });
        }
    }
}
