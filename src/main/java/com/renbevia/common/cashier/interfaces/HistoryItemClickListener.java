/*
 * Receives the History of a tapped balance history row from HistoryMainAdapter.
 */
package com.renbevia.common.cashier.interfaces;

import com.renbevia.common.cashier.model.History;

public interface HistoryItemClickListener {
    void onItemClick(History history);
}
