package com.renbevia.common.profile.listeners;

/**
 * Receives the deep link or URL of a tapped page row.
 */
public interface OnItemClickListener {
    void onItemClick(String link);
}
