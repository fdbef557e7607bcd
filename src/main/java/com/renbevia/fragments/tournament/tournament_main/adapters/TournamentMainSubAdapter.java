/*
 * Builds the horizontal row for one tournament: a header with name, dates, buy-in fee and prize
 * fund, up to five game tiles, and a footer linking to all games. Rows are kept in tournamentData,
 * where blank GameItems fill the header and footer slots, and getItemViewType picks each row's
 * type from its position alone. updateTurnamentGames must be called before the adapter is
 * attached: it reloads the tournament by id from the tournament manager, and the footer reads that
 * reloaded item while the header still shows the item passed in. Clicks go to the listeners with
 * rowPosition; null listeners leave the rows inert.
 */
package com.renbevia.fragments.tournament.tournament_main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.tournament.tournament_main.listeners.OnMainTournamentClickListener;
import com.renbevia.fragments.tournament.tournament_more.enums.TournamentTab;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.requests.tournament.ResultItem;
import com.renbevia.utils.DateParser;
import com.renbevia.utils.GlideUtils;
import com.renbevia.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class TournamentMainSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ResultItem resultItem;
    /**
     * Set in updateTurnamentGames and null until then; the footer reads its game list.
     */
    private ResultItem newResultItem;
    private List<GameItem> tournamentData = new ArrayList<>();
    private OnMainTournamentClickListener onMainTournamentClickListener;
    private OnGameClickListener onGameClickListener;
    /**
     * Index of this tournament in the outer list when the adapter was built, passed back in every
     * onMoreClicked call.
     */
    private int rowPosition;
    private final static int ITEM_VIEW_TYPE_HEADER = 1;
    private final static int ITEM_VIEW_TYPE_GAME = 2;
    private final static int ITEM_VIEW_TYPE_FOOTER = 3;
    /**
     * Caps the number of game tiles and is the base of the footer's "(+n)" count.
     */
    private static final int GAME_VISIBLE_ITEM_COUNT = 5;

    TournamentMainSubAdapter(ResultItem resultItem, OnMainTournamentClickListener onMainTournamentClickListener, OnGameClickListener onGameClickListener, int rowPosition) {
        this.resultItem = resultItem;
        this.rowPosition = rowPosition;
        this.onMainTournamentClickListener = onMainTournamentClickListener;
        this.onGameClickListener = onGameClickListener;
        // Lone placeholder, so before updateTurnamentGames runs the list has one row, position 0,
        // which binds as the header.
        tournamentData.add(0, new GameItem());
    }

    /**
     * Afterwards the rows are header, up to five games, then footer; 8 games gives 1 + 5 + 1 = 7
     * rows.
     */
    void updateTurnamentGames() {
        tournamentData.clear();
        // Placeholder items stand for the header and footer rows
        tournamentData.add(new GameItem());
        this.newResultItem = DataController.getInstance().getTournamentManager().getResultItem(this.resultItem.getId());
        // The early return skips the footer placeholder, so with no games the list has size 1 and
        // only the header row exists.
        if (newResultItem.getTournamentGameList() == null || newResultItem.getTournamentGameList().size() == 0) {
            return;
        }
        subGameList(newResultItem.getTournamentGameList());
        tournamentData.add(new GameItem());
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        switch (type) {
            case ITEM_VIEW_TYPE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tournament_sub_details, viewGroup, false));
            case ITEM_VIEW_TYPE_GAME:
                return new GameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tournament_sub_game, viewGroup, false));
            case ITEM_VIEW_TYPE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tournament_sub_footer, viewGroup, false));
        }
        // getItemViewType only yields the three types above, so this line is not reached for this
        // adapter's own rows.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case ITEM_VIEW_TYPE_HEADER:
                HeaderViewHolder header = (HeaderViewHolder) holder;
                header.tvName.setText(resultItem.getName());
                header.tvLeft.setVisibility(View.GONE);
                header.tvDate.setText(DateParser.dateFormatter(resultItem.getStartDate(), false).concat(" → ").concat(DateParser.dateFormatter(resultItem.getEndDate(), false)));
                // The cast drops the fraction of the fee, so 2.75 is shown as 2.
                header.tvRegistrationAmount.setText(header.tvRegistrationAmount.getResources().getString(R.string.buy_fee).concat(" ").concat(String.valueOf((int) resultItem.getRegistrationAmount())).concat(" ").concat(resultItem.getCurrencyId()));
                header.tvPrizeFund.setText(StringUtil.numberWithDots(resultItem.getPrizeFund()).concat(" ").concat(resultItem.getCurrencyId()));

                // The listener is replaced on each bind; for finished tournaments the listener is
                // null and taps do nothing.
                holder.itemView.setOnClickListener(view -> {
                    if (onMainTournamentClickListener != null) {
                        onMainTournamentClickListener.onMoreClicked(resultItem, TournamentTab.DETAILS, rowPosition);
                    }
                });
                break;
            case ITEM_VIEW_TYPE_GAME:
                GameViewHolder game = (GameViewHolder) holder;
                // The header placeholder sits at index 0, so positions 1 to 5 match the games
                // added by subGameList.
                GameItem gameItem = tournamentData.get(position);
                game.tvName.setText(gameItem.getName());
                GlideUtils.setIcon(game.imageView, gameItem.getRealIcon(), game.imageView.getContext().getResources().getDimensionPixelSize(R.dimen._6dp));

                // gameItem is captured per bind, so a rebound holder reports the game it now
                // shows.
                holder.itemView.setOnClickListener(view -> {
                    if (onGameClickListener != null) {
                        onGameClickListener.onGameClicked(gameItem);
                    }
                });
                break;
            case ITEM_VIEW_TYPE_FOOTER:
                // Counted from the reloaded game list, not from the rows shown. The "(+n)" suffix
                // shows the games beyond the first 5: 10 games are shown as "(+5)", 7 as "(+2)",
                // and 5 or fewer get no suffix.
                int remaingsGame = newResultItem.getTournamentGameList().size();
                FooterViewHolder footer = (FooterViewHolder) holder;
                String buttonText = footer.tvName.getResources().getString(R.string.all_games);

                if (remaingsGame > TournamentMainSubAdapter.GAME_VISIBLE_ITEM_COUNT) {
                    remaingsGame -= TournamentMainSubAdapter.GAME_VISIBLE_ITEM_COUNT;
                    buttonText = buttonText.concat(" (+").concat(String.valueOf(remaingsGame)).concat(")");
                }
                footer.tvName.setText(buttonText);

                // Opens the GAMES tab, while the header and the outer more button open DETAILS.
                holder.itemView.setOnClickListener(view -> {
                    if (onMainTournamentClickListener != null) {
                        onMainTournamentClickListener.onMoreClicked(resultItem, TournamentTab.GAMES, rowPosition);
                    }
                });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a one-row list gets a header and no footer.
        if (position == 0) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (position == tournamentData.size() - 1) {
            return ITEM_VIEW_TYPE_FOOTER;
        } else return ITEM_VIEW_TYPE_GAME;
    }

    @Override
    public int getItemCount() {
        return tournamentData.size();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * tvLeft is hidden on every header bind.
         */
        TextView tvName, tvLeft, tvDate, tvRegistrationAmount, tvPrizeFund;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvLeft = itemView.findViewById(R.id.tv_left);
            this.tvDate = itemView.findViewById(R.id.tv_date);
            this.tvRegistrationAmount = itemView.findViewById(R.id.tv_registration_amount);
            this.tvPrizeFund = itemView.findViewById(R.id.tv_prize_fund);
        }
    }

    class GameViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imageView;

        GameViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.imageView = itemView.findViewById(R.id.imageView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imageView;

        FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.imageView = itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Copies at most the first five games into tournamentData: 3 games adds all 3, while 9 adds
     * only the first 5.
     */
    private void subGameList(List<GameItem> gameList) {
        if (gameList.size() > TournamentMainSubAdapter.GAME_VISIBLE_ITEM_COUNT) {
            tournamentData.addAll(gameList.subList(0, TournamentMainSubAdapter.GAME_VISIBLE_ITEM_COUNT));
        } else {
            tournamentData.addAll(gameList);
        }
    }
}
