/*
 * Renders each pool of one subscribed jackpot response as a list row with its name, animated
 * amount, currency and an image chosen by pool order, and reports a tapped row's pool to the
 * listener. The held response is the one source for binding, counting and click lookup.
 * updatePoolList swaps it and redraws every row. Amounts are formatted with French grouping, and
 * the separator is then replaced by a comma.
 */
package com.renbevia.fragments.jackpot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.jackpot.listener.OnSubJackpotListener;
import com.renbevia.models.jackpot.PoolList;
import com.renbevia.models.jackpot.SubscribeJackpotResponse;
import com.renbevia.utils.views.ticker_view.TickerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class JackpotsRecyclerViewAdapter extends RecyclerView.Adapter<JackpotsRecyclerViewAdapter.ViewHolder> {

    private SubscribeJackpotResponse jackpotResponse;
    private OnSubJackpotListener onSubJackpotListener;
    /**
     * Grouping separator of the French number format, kept only so createThousandSeparator can
     * find and replace it.
     */
    private DecimalFormatSymbols symbols;

    public JackpotsRecyclerViewAdapter(OnSubJackpotListener onSubJackpotListener,
                                       SubscribeJackpotResponse jackpotResponse) {
        this.jackpotResponse = jackpotResponse;
        this.onSubJackpotListener = onSubJackpotListener;
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.FRANCE);
        symbols = formatter.getDecimalFormatSymbols();
    }

    /**
     * Replacing the whole response and notifying a full change makes every visible row rebind, and
     * getItemCount then reads the new list's size.
     */
    public void updatePoolList(SubscribeJackpotResponse jackpotResponse) {
        this.jackpotResponse = jackpotResponse;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jackpots_item,
                        parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position) {
        // The adapter position indexes the pool list directly, so binding and getItemCount must
        // read the same response.
        PoolList poolItem = jackpotResponse.getPoolGroup().getPoolList().get(position);
        holder.jackpotPoolName.setText(poolItem.getDisplayName());
        // Animation settings are reapplied on every bind because holders are reused across rows.
        holder.jackpotPoolAmount.setAnimationDuration(500L);
        holder.jackpotPoolAmount.setAnimationInterpolator(new OvershootInterpolator());
        holder.jackpotPoolAmount.setText(createThousandSeparator(poolItem.getCollectedAmount().longValue()));
        holder.jackpotPoolCurrency.setText(jackpotResponse.getCurrency());

        // Pool orders 1 to 4 each pick their own drawable.
        int poolImageResource = 0;
        switch (poolItem.getOrder()) {
            case 1:
                poolImageResource = R.drawable.jackpot_pool_stat_1;
                break;
            case 2:
                poolImageResource = R.drawable.jackpot_pool_stat_2;
                break;
            case 3:
                poolImageResource = R.drawable.jackpot_pool_stat_3;
                break;
            case 4:
                poolImageResource = R.drawable.jackpot_pool_stat_4;
                break;
        }
        Context context = holder.jackpotPoolAmount.getContext();
        holder.jackpotPoolImage.setImageDrawable(ContextCompat.getDrawable(context, poolImageResource));
    }

    @Override
    public int getItemCount() {
        return jackpotResponse.getPoolGroup().getPoolList().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView jackpotPoolImage;
        TextView jackpotPoolName;
        TickerView jackpotPoolAmount;
        TextView jackpotPoolCurrency;

        public ViewHolder(@NonNull View view) {
            super(view);
            jackpotPoolImage = view.findViewById(R.id.jackpot_pool_image);
            jackpotPoolName = view.findViewById(R.id.jackpot_pool_name);
            jackpotPoolAmount = view.findViewById(R.id.jackpot_pool_amount);
            jackpotPoolCurrency = view.findViewById(R.id.jackpot_pool_currency_tv);

            // The listener is attached once per holder but reads the adapter's current response at
            // click time, so after updatePoolList a tap resolves against the new list.
            view.setOnClickListener(v -> {
                // A row whose position is unknown while the list refreshes ignores the click.
                if (onSubJackpotListener != null && getAdapterPosition() >= 0) {
                    onSubJackpotListener.onSubJackpotClicked(jackpotResponse.getPoolGroup().getPoolList().get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Formats with French grouping and swaps its grouping separator for a comma, so 1234567
     * becomes "1,234,567". A long has no fraction digits, so no decimal separator appears.
     */
    private String createThousandSeparator(long amount) {
        return NumberFormat.getNumberInstance(Locale.FRANCE).format(amount)
                .replace(symbols.getGroupingSeparator(),
                        ',');
    }
}
