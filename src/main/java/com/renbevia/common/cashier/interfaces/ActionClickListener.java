package com.renbevia.common.cashier.interfaces;

/**
 * The header action of a cashier page (the calendar icon of the history page).
 */
public interface ActionClickListener {
    void onActionClick();
}
