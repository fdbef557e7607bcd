/*
 * Shows the statistics of one jackpot pool: its name, the biggest and the last win with game name,
 * amount and date, the number of winners and the total won. Each amount is followed by a space and
 * the currency. newInstance stores the pool and currency on the instance. onCreateView inflates
 * the layout, looks up the views, wires the back icon and then fills the text. The lookup must
 * come before filling, because drowJackpotWinnersData writes into those view fields.
 */
package com.renbevia.fragments.jackpot.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.R;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.models.jackpot.PoolList;
import com.renbevia.utils.DateParser;
import com.renbevia.utils.string.StringUtil;

public final class JackpotSubDetailsFragment extends CasinoBaseFragment {

    private PoolList poolList;
    private String currency;

    private TextView jackpotName;
    private TextView largestDisplayName;
    private TextView largestAmount;
    private TextView largestDate;
    private TextView lastDisplayName;
    private TextView lastAmount;
    private TextView lastDate;
    private TextView numberOfWinnersCount;
    private TextView numberOfWinnersTotallyWin;
    private ImageView ivBack;

    /**
     * Both values go straight into fields of the new instance, and onCreateView later reads them
     * to fill the screen.
     */
    public static JackpotSubDetailsFragment newInstance(final PoolList poolList,
                                                        final String currency) {
        JackpotSubDetailsFragment fragment = new JackpotSubDetailsFragment();
        fragment.poolList = poolList;
        fragment.currency = currency;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jackpot_sub_details, container, false);

        initFindViews(view);
        // Tapping the back icon calls the base fragment's goBack.
        ivBack.setOnClickListener(v -> goBack());
        drowJackpotWinnersData();
        return view;
    }

    private void initFindViews(View view) {
        jackpotName = view.findViewById(R.id.jackpot_name);
        largestDisplayName = view.findViewById(R.id.largest_display_name);
        largestAmount = view.findViewById(R.id.largest_amount);
        largestDate = view.findViewById(R.id.largest_date);
        lastDisplayName = view.findViewById(R.id.last_display_name);
        lastAmount = view.findViewById(R.id.last_amount);
        lastDate = view.findViewById(R.id.last_date);
        numberOfWinnersCount = view.findViewById(R.id.number_of_winners_count);
        numberOfWinnersTotallyWin = view.findViewById(R.id.number_of_winners_totally_won);
        ivBack = view.findViewById(R.id.iv_back);
    }

    /**
     * When isNull reports the pool as null, nothing is written and the views keep their layout
     * text. Otherwise every amount goes through StringUtil.numberWithDots before the currency is
     * appended.
     */
    private void drowJackpotWinnersData() {
        if (!isNull(poolList)) {
            jackpotName.setText(poolList.getDisplayName());
            largestDisplayName.setText(poolList.getJackPotPoolStat().getBiggestJackpotWin().getGameName());
            largestAmount.setText(StringUtil.numberWithDots(poolList.getJackPotPoolStat().getBiggestJackpotWin().getAmount()).concat(" ").concat(currency));
            largestDate.setText(DateParser.dateFormatter(poolList.getJackPotPoolStat().getBiggestJackpotWin().getCreationDate(), false));
            lastDisplayName.setText(poolList.getJackPotPoolStat().getLastJackPotWin().getGameName());
            lastAmount.setText(StringUtil.numberWithDots(poolList.getJackPotPoolStat().getLastJackPotWin().getAmount()).concat(" ").concat(currency));
            lastDate.setText(DateParser.dateFormatter(poolList.getJackPotPoolStat().getLastJackPotWin().getCreationDate(), false));
            // The win count is written as a plain decimal without the grouping used for amounts.
            numberOfWinnersCount.setText(String.valueOf(poolList.getTotalWinCount()));
            numberOfWinnersTotallyWin.setText(StringUtil.numberWithDots(poolList.getTotalWinAmount()).concat(" ").concat(currency));
        }
    }
}
