/*
 * Helpers that check and format a tournament's game id list before the games request is made.
 */
package com.renbevia.fragments.tournament.tournament_main.presenter;

import com.renbevia.models.requests.tournament.ResultItem;

import java.util.List;

public class TournamentMainInteractor implements ITournamentMainInteractor {
    @Override
    public boolean isValidIdList(ResultItem resultItem) {
        return resultItem != null && resultItem.getGameIdList() != null && !resultItem.getGameIdList().isEmpty();
    }

    @Override
    public String convertIdsToString(ResultItem resultItem) {
        // Call isValidIdList first, because the list is read without a null check. With one id,
        // such as [4], the result is "4". Otherwise each id is followed by a comma, so [4, 7]
        // gives "4,7,".
        String ids = "";
        List<Integer> gameIdList = resultItem.getGameIdList();
        if (gameIdList.size() == 1) {
            return ("".concat(String.valueOf(gameIdList.get(0))));
        }
        for (int i = 0; i < gameIdList.size(); i++) {
            String str = String.valueOf(gameIdList.get(i));
            ids = (ids.concat(str.concat(",")));
        }
        return ids;
    }
}
