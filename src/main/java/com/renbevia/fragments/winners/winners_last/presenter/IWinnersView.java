/*
 * Declares the callback that draws a list of Winners entries.
 */
package com.renbevia.fragments.winners.winners_last.presenter;

import com.renbevia.models.winners.Winners;

import java.util.List;

public interface IWinnersView {
    void drawAdapter(List<Winners> winners);
}
