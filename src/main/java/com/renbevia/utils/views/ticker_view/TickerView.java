package com.renbevia.utils.views.ticker_view;

import android.content.Context;
import android.util.AttributeSet;

import com.robinhood.ticker.TickerUtils;

/**
 * The rolling number of the jackpots: the ticker library's view, set up for digits.
 */
public class TickerView extends com.robinhood.ticker.TickerView {

    public TickerView(Context context) {
        super(context);
        init();
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setCharacterLists(TickerUtils.provideNumberList());
    }
}
