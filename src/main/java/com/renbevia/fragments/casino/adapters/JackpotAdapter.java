/*
 * Lists subscribed jackpots in rows that show a name, a pool total and a currency.
 * updateSubscribedJackpots replaces the list and redraws all rows. Each bind reads the total for
 * that jackpot's id from JackpotManager and formats it with StringUtil before handing it to the
 * ticker view. Taps report only the row position to the listener given at construction, so the
 * receiver must look up the jackpot itself.
 */
package com.renbevia.fragments.casino.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.jackpot.listener.OnJackpotClickListener;
import com.renbevia.fragments.jackpot.manager.JackpotManager;
import com.renbevia.models.jackpot.SubscribeJackpotResponse;
import com.renbevia.utils.string.StringUtil;
import com.renbevia.utils.views.ticker_view.TickerView;

import java.util.ArrayList;
import java.util.List;

public class JackpotAdapter extends RecyclerView.Adapter<JackpotAdapter.MyViewHolder> {
    /**
     * Empty until the first update; getItemCount counts null and empty alike as zero rows.
     */
    private List<SubscribeJackpotResponse> jackpotList = new ArrayList<>();
    private OnJackpotClickListener onJackpotClickListener;

    JackpotAdapter(OnJackpotClickListener onJackpotClickListener) {
        this.onJackpotClickListener = onJackpotClickListener;
    }

    void updateSubscribedJackpots(List<SubscribeJackpotResponse> list) {
        jackpotList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jackpot_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SubscribeJackpotResponse jackpotResponse = jackpotList.get(position);
        holder.jackpotProviderTv.setText(jackpotResponse.getName());
        // The ticker's 500 ms duration and overshoot interpolator are set again on each bind,
        // before the new formatted total is set as its text.
        holder.tvJackpot.setAnimationDuration(500L);
        holder.tvJackpot.setAnimationInterpolator(new OvershootInterpolator());
        holder.tvJackpot.setText(StringUtil.createTousandSeparator(JackpotManager.getPoolListSumm(jackpotResponse.getId())));
        holder.jackpotCurencyTv.setText(jackpotResponse.getCurrency());
    }

    @Override
    public int getItemCount() {
        return jackpotList == null || jackpotList.isEmpty() ? 0 : jackpotList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView jackpotProviderTv;
        TickerView tvJackpot;
        TextView jackpotCurencyTv;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            jackpotProviderTv = itemView.findViewById(R.id.jackpot_provider_tv);
            tvJackpot = itemView.findViewById(R.id.tv_jackpot);
            jackpotCurencyTv = itemView.findViewById(R.id.jackpot_curency_tv);
            itemView.setOnClickListener(v -> {
                // A row not bound to a position reports a negative adapter position, and the tap
                // is then ignored rather than passing that value on.
                if (getAdapterPosition() < 0) return;
                onJackpotClickListener.onJackpotClicked(getAdapterPosition());
            });
        }

    }

}
