package com.renbevia.listeners;

import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;

/**
 * Told when a child fragment detaches; the tag is the child's tag or null. Joins the twin in
 * TournamentMoreFragment, so an implementer can be handed to either.
 */
public interface OnFragmentDetachListener extends TournamentMoreFragment.OnFragmentDetachListener {
}
