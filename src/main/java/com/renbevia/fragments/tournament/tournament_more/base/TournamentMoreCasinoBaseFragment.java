/*
 * Base for the tournament tab fragments: each holds the tournament ResultItem passed in from
 * outside and can ask its parent, through an optional listener, to hide or show all of the
 * parent's content.
 */
package com.renbevia.fragments.tournament.tournament_more.base;

import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.models.requests.tournament.ResultItem;

public abstract class TournamentMoreCasinoBaseFragment extends CasinoBaseFragment {

    private OnTournamentMoreCommunicationListener onTournamentMoreCommunicationListener;
    /**
     * Protected so subclasses read it directly; it stays null until setResultItem is called.
     */
    protected ResultItem resultItem;

    public ResultItem getResultItem() {
        return resultItem;
    }

    public void setOnTournamentMoreCommunicationListener(OnTournamentMoreCommunicationListener onTournamentMoreCommunicationListener) {
        this.onTournamentMoreCommunicationListener = onTournamentMoreCommunicationListener;
    }

    /**
     * This does nothing when no listener has been set, so calling it before
     * setOnTournamentMoreCommunicationListener has no effect.
     */
    public void hideParentContent() {
        if (!isNull(onTournamentMoreCommunicationListener)) {
            onTournamentMoreCommunicationListener.hideAllContent();
        }
    }

    public void showParentContent() {
        if (!isNull(onTournamentMoreCommunicationListener)) {
            onTournamentMoreCommunicationListener.showAllContent();
        }
    }

    public void setResultItem(ResultItem resultItem) {
        this.resultItem = resultItem;
    }

    public interface OnTournamentMoreCommunicationListener {
        void showAllContent();

        void hideAllContent();
    }
}
