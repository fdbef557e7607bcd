/*
 * Shows slider widget images in an endless loop and reports clicks with a widget's first
 * custom-field id. updateSliderItems swaps in a new widget list but ignores null or empty input,
 * so the shown images stay. Binding and clicks both map the adapter position onto that list with
 * modulo. A shared isClicked flag, cleared by a one-second Handler post, keeps repeated clicks
 * from reaching the listener.
 */
package com.renbevia.fragments.casino.slider.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.listeners.OnSliderGameClickListener;
import com.renbevia.models.slider.SliderItem;
import com.renbevia.models.slider.Widget;
import com.renbevia.utils.GlideUtils;

import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.MyViewHolder> {

    private List<Widget> widgetList;
    private OnSliderGameClickListener onSliderGameClickListener;
    /**
     * Set when a click is forwarded and cleared one second later; shared by all holders.
     */
    private boolean isClicked;

    public SliderAdapter(OnSliderGameClickListener onSliderGameClickListener) {
        this.onSliderGameClickListener = onSliderGameClickListener;
    }

    public void updateSliderItems(SliderItem sliderItem) {
        if (sliderItem == null || sliderItem.getWidgets() == null || sliderItem.getWidgets().isEmpty()) {
            return;
        }
        this.widgetList = sliderItem.getWidgets();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SliderAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // Before any widgets arrive, rows are left unbound.
        if (widgetList == null || widgetList.isEmpty()) {
            return;
        }
        // Example: with 7 widgets, position 15 shows widget 15 % 7 = 1.
        int currentPosition = i % widgetList.size();
        Context ctx = holder.ivBackground.getContext();
        Widget widget = widgetList.get(currentPosition);
        GlideUtils.setIcon(holder.ivBackground, widget.getInstance().getImageurl(), 16, false);
        // Each row is given the focused width and height dimensions.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ivBackground.getLayoutParams();
        params.width = (int) ctx.getResources().getDimension(R.dimen.casino_slider_item_width_focused);
        params.height = (int) ctx.getResources().getDimension(R.dimen.casino_slider_item_height_focused);
    }

    // Effectively endless so the slider can loop over the widgets.
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivBackground;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBackground = itemView.findViewById(R.id.iv_background);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the same modulo mapping as binding, so a click resolves to the widget that is
            // shown. A placeholder shown before any widgets arrived has nothing to open.
            if (widgetList == null) {
                return;
            }
            int currentPosition = getAdapterPosition() % widgetList.size();
            Widget clickedWidget = widgetList.get(currentPosition);
            // Widgets without a custom-field id list do nothing; for the others only the first id
            // is reported.
            if (clickedWidget.getInstance().getInstancecustomFields().getId() != null) {
                if (isClicked) {
                    return;
                }
                // Ignore further clicks for one second.
                isClicked = true;
                // The Handler uses the looper of the clicking thread, and getSliderAdapter lets
                // the lambda clear the outer adapter's flag.
                new Handler().postDelayed(() -> getSliderAdapter().isClicked = false, 1000);
                // The flag is set even when no listener is registered.
                if (onSliderGameClickListener != null) {
                    onSliderGameClickListener.onSliderGameClicked(clickedWidget.getInstance().
                            getInstancecustomFields().getId().get(0));
                }
            }
        }

        private SliderAdapter getSliderAdapter() {
            return SliderAdapter.this;
        }
    }
}
