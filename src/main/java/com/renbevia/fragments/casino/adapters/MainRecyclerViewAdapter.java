/*
 * Builds the casino screen as three stacked rows: a slider, a jackpot strip and a list of game
 * categories, with each row's position doubling as its view type. Slider and category data arrive
 * through updateSlider and updateCategoryGames, which store the data and refresh only rows 0 and
 * 2, and binding those rows builds fresh nested adapters. The jackpot row is never filled by
 * binding; updateJackpotItems pushes JackpotManager's list straight into the holder kept from
 * onCreateViewHolder. The slider tick methods forward to the SliderTickListener made by the latest
 * slider bind, so they and updateJackpotItems need their row created first.
 */
package com.renbevia.fragments.casino.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.casino.listeners.SliderTickListener;
import com.renbevia.fragments.casino.slider.adapters.SliderAdapter;
import com.renbevia.fragments.jackpot.listener.OnJackpotClickListener;
import com.renbevia.fragments.jackpot.manager.JackpotManager;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.listeners.OnItemClickListener;
import com.renbevia.fragments.listeners.OnSliderGameClickListener;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.slider.SliderItem;
import com.renbevia.utils.views.RecyclerItemOffsetDecoration;
import com.renbevia.utils.views.ZoomLayoutManager;

import java.util.List;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View.OnTouchListener onTouchListener;
    private OnSliderGameClickListener onSliderGameClickListener;
    private OnItemClickListener onItemClickListener;
    private OnGameClickListener onGameClickListener;
    private OnJackpotClickListener onJackpotClickListener;
    /**
     * Row positions and view types share these values, since getItemViewType returns the position
     * unchanged.
     */
    private static final int TYPE_SLIDER = 0;
    private static final int TYPE_JACKPOT = 1;
    private static final int TYPE_CATEGORY_GAMES = 2;

    private SliderItem sliderItem;
    private List<CasinoItem> casinoItems;
    /**
     * Set when the jackpot row's holder is created and null before then; updateJackpotItems
     * dereferences it, so it must not run until row 1's holder exists.
     */
    private JackpotViewHolder jackpotViewHolder;
    /**
     * Null until row 0 has been bound once; the four tick methods call it without a check.
     */
    private SliderTickListener sliderTickListener;

    public MainRecyclerViewAdapter(View.OnTouchListener onTouchListener,
                                   OnSliderGameClickListener onSliderGameClickListener,
                                   OnItemClickListener onItemClickListener,
                                   OnGameClickListener onGameClickListener,
                                   OnJackpotClickListener onJackpotClickListener) {
        this.onTouchListener = onTouchListener;
        this.onSliderGameClickListener = onSliderGameClickListener;
        this.onItemClickListener = onItemClickListener;
        this.onGameClickListener = onGameClickListener;
        this.onJackpotClickListener = onJackpotClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 0 to 2 can reach here, as the count is three and the type equals the
        // position; any other value returns null.
        switch (viewType) {
            case TYPE_SLIDER:
                return new SliderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_games_adapter_view, parent, false));
            case TYPE_JACKPOT:
                jackpotViewHolder = new JackpotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jackpot_adapter_view, parent, false));
                return jackpotViewHolder;

            case TYPE_CATEGORY_GAMES:
                return new CategoryGamesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_games_adapter_view, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row 1 has no case: its holder builds its own adapter and gets data only through
        // updateJackpotItems, so notifying row 1 alone does not reload jackpots.
        switch (holder.getItemViewType()) {
            case TYPE_SLIDER:
                updateSliderItems(sliderItem, ((SliderViewHolder) holder));
                break;
            case TYPE_CATEGORY_GAMES:
                updateCasinoItems(casinoItems, ((CategoryGamesViewHolder) holder));
                break;
        }
    }

    public void updateSlider(SliderItem sliderItem) {
        // A null slider or one with no widgets is ignored, leaving the last accepted slider in
        // place and row 0 untouched.
        if (sliderItem == null || sliderItem.getWidgets().isEmpty()) return;
        this.sliderItem = sliderItem;
        notifyItemChanged(0);
    }


    public void updateJackpotItems() {
        jackpotViewHolder.updateJackpotItems();
    }


    public void updateCategoryGames(List<CasinoItem> casinoItems) {
        // Null or empty input keeps the previous categories and skips the refresh of row 2.
        if (casinoItems == null || casinoItems.isEmpty()) return;
        this.casinoItems = casinoItems;
        notifyItemChanged(2);
    }

    /**
     * Every bind builds a new adapter and zoom layout manager, and replaces sliderTickListener; the
     * snap helper is the holder's own, as a list takes only one. The tick methods below therefore
     * act on the most recently bound slider.
     */
    private void updateSliderItems(SliderItem sliderItems, SliderViewHolder holder) {
        SliderAdapter sliderAdapter = new SliderAdapter(onSliderGameClickListener);
        holder.sliderRv.setAdapter(sliderAdapter);
        holder.sliderRv.setHasFixedSize(true);
        PagerSnapHelper pagerSnapHelper = holder.pagerSnapHelper;
        pagerSnapHelper.attachToRecyclerView(holder.sliderRv);
        ZoomLayoutManager zoomLayoutManager = new ZoomLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        sliderTickListener = new SliderTickListener(zoomLayoutManager, pagerSnapHelper, holder.sliderRv);
        holder.sliderRv.setLayoutManager(zoomLayoutManager);
        sliderAdapter.updateSliderItems(sliderItems);
    }

    private void updateCasinoItems(List<CasinoItem> casinoItems, CategoryGamesViewHolder holder) {
        // Each bind of row 2 creates a new vertical category adapter and layout manager and hands
        // over the stored list, which is null before the first updateCategoryGames; the category
        // adapter counts that as zero rows.
        CategoryGamesAdapter categoryGamesAdapter = new CategoryGamesAdapter(onItemClickListener, onGameClickListener);
        holder.categoryGamesRv.setHasFixedSize(true);
        holder.categoryGamesRv.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        holder.categoryGamesRv.setAdapter(categoryGamesAdapter);
        categoryGamesAdapter.updateItems(casinoItems);
    }

    public void pauseSliderTick() {
        sliderTickListener.pause();
    }

    public void resumeSliderTick() {
        sliderTickListener.resume();
    }

    public void cancelSliderTick() {
        sliderTickListener.cancel();
    }

    /**
     * ticksCount is passed to the listener unchanged; this adapter neither counts nor stores
     * ticks.
     */
    public void onTickSliderTick(int ticksCount) {
        sliderTickListener.onTick(ticksCount);
    }

    @Override
    public int getItemCount() {
        // Always three rows whether or not slider or category data has arrived, so rows 0 and 2
        // can bind with null data.
        return 3;
    }

    class SliderViewHolder extends RecyclerView.ViewHolder {
        RecyclerView sliderRv;
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();

        @SuppressLint("ClickableViewAccessibility")
        SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            sliderRv = itemView.findViewById(R.id.rv_slider);
            // The caller's touch listener goes on the slider list once per holder, and the lint
            // warning about click handling is suppressed above.
            sliderRv.setOnTouchListener(onTouchListener);
        }
    }


    class JackpotViewHolder extends RecyclerView.ViewHolder {
        private JackpotAdapter jackpotAdapter;

        JackpotViewHolder(@NonNull View itemView) {
            super(itemView);
            RecyclerView jackpotRecyclerView = itemView.findViewById(R.id.rv_jackpot);
            // The field is always null inside the constructor, so this setup runs once for each
            // holder: _8dp offsets on all four sides, a fixed-size horizontal list, the adapter,
            // and a snap helper so one jackpot settles in view at a time.
            if (jackpotAdapter == null) {
                jackpotAdapter = new JackpotAdapter(onJackpotClickListener);
                jackpotRecyclerView.addItemDecoration(new RecyclerItemOffsetDecoration(jackpotRecyclerView.getContext(),
                        R.dimen._8dp, R.dimen._8dp, R.dimen._8dp, R.dimen._8dp));
                jackpotRecyclerView.setHasFixedSize(true);
                jackpotRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                jackpotRecyclerView.setAdapter(jackpotAdapter);
                new PagerSnapHelper().attachToRecyclerView(jackpotRecyclerView);
            }
        }

        void updateJackpotItems() {
            // Pulls the current list from JackpotManager on every call and replaces the adapter's
            // list, which redraws all jackpot rows.
            jackpotAdapter.updateSubscribedJackpots(JackpotManager.getAsList());
        }
    }


    class CategoryGamesViewHolder extends RecyclerView.ViewHolder {
        CategoryGamesViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryGamesRv = itemView.findViewById(R.id.rv_category_games);
        }

        RecyclerView categoryGamesRv;
    }

    // Each position has its own view type: slider, jackpot, category games
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
