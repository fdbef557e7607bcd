package com.renbevia.fragments.jackpot.manager;

import com.renbevia.models.jackpot.PoolList;
import com.renbevia.models.jackpot.SubscribeJackpotResponse;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * This class is used to store subscribed jackpots in while app work
 */
public final class JackpotManager {

    /**
     * Process-wide cache of subscribed jackpots keyed by jackpot id. A later update for the same
     * id replaces the earlier one.
     */
    private static final Hashtable<Long, SubscribeJackpotResponse> cache =
            new Hashtable<>();

    /**
     * Kept apart from the cache keys and filled only through setJackpotIds.
     */
    private static final List<Long> cacheIds = new ArrayList<>();

    /**
     * @param response updates jackpot in cache
     */
    public static void update(SubscribeJackpotResponse response) {
        cache.put(response.getId(),
                response);
    }

    public static void setJackpotIds(List<Long> ids) {
        // Appends to the list, so earlier ids stay and repeated ids are stored twice.
        cacheIds.addAll(ids);
    }

    public static List<Long> getJackpotIds() {
        // Returns the live list, so changes made by callers show up here.
        return cacheIds;
    }

    /**
     * The key must already be cached, or cache.get returns null and the chained call throws.
     */
    public  static long getPoolListSumm(long key) {
     List<PoolList> poolList = cache.get(key).getPoolGroup().getPoolList();
        int sum = 0;
     for (int i = 0; i < poolList.size(); i++) {
         sum = (int) (sum + poolList.get(i).getCollectedAmount());
     }
     return sum;
    }

    /**
     * @return list if subscribed jackpots  in cache
     */
    public static List<SubscribeJackpotResponse> getAsList() {
        // Returns a copy whose order follows Hashtable iteration, not insertion order.
        return new ArrayList<>(cache.values());
    }

    public static List<Long> getidsAsList() {
        return new ArrayList<>(cache.keySet());
    }

    /**
     * Get jackpot from cache by jackpot id if exist
     *
     * @param jackpotId jackpot id
     * @return jackpot with defined by jackpot id if exist, null if not
     */
    public static SubscribeJackpotResponse getSubscribedJackpotResponse(final long jackpotId) {
        return cache.get(jackpotId);
    }
}
