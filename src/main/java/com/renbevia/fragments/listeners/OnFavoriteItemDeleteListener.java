package com.renbevia.fragments.listeners;

/**
 * A favourite row's delete button: the item (a game or a tournament) and its position.
 */
public interface OnFavoriteItemDeleteListener {

    <T> void onFavoriteItemDeleteClicked(T item, int position);
}
