/*
 * A callback for the more action of a CasinoItem, which passes that item.
 */
package com.renbevia.fragments.listeners;

import com.renbevia.models.CasinoItem;

public interface OnItemClickListener {

    void onMoreClicked(CasinoItem casinoItem);
}
