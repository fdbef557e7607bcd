/*
 * Games and tournaments share one table, and its type column keeps their ids apart. Each public
 * method fixes the type and class, then calls one of five private helpers. Each helper goes
 * through db(), which builds the open helper on first use and returns the writable database. put
 * reads a row's add stamp before replacing the row, and list sorts by that stamp, so the order
 * survives edits.
 */
package com.renbevia.room;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.requests.tournament.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the favourite games and tournaments on the device (an SQLite table; every item is stored
 * as its JSON, keyed by type and id). Calls are synchronous, on the caller's thread. Lists come
 * back in the order the items were added.
 */
public final class FavoriteManager {

    private static final String DB_NAME = "favorites.db";
    private static final String TABLE = "favorites";
    /**
     * These are type discriminators: with the primary key on (type, id), game 5 and tournament 5
     * are two separate rows.
     */
    private static final String TYPE_GAME = "game";
    private static final String TYPE_TOURNAMENT = "tournament";
    /**
     * One Gson serves every call; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Built lazily in db(); helperContext records which application context it was built from.
     */
    private static Helper helper;
    private static Context helperContext;

    private FavoriteManager() {
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Schema version 1 with an empty onUpgrade: an existing database file keeps the table
            // that onCreate made.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The added column orders the list, and json holds the whole serialized item.
            db.execSQL("CREATE TABLE " + TABLE + " (type TEXT NOT NULL, id INTEGER NOT NULL, "
                    + "added INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY (type, id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the application context
     * avoids holding an activity. The first getWritableDatabase creates the file and runs
     * onCreate.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        Context application = context.getApplicationContext();
        if (helper == null || helperContext != application) {
            helper = new Helper(application);
            helperContext = application;
        }
        return helper.getWritableDatabase();
    }

    private static void put(Context context, String type, int id, Object item) {
        SQLiteDatabase db = db(context);
        // An item added again keeps its first place in the list.
        Long added = null;
        // Example: add game 7, then game 3, then game 7 again. The second add finds 7's stamp, so
        // the list stays 7, 3 while 7's json is updated.
        try (Cursor cursor = db.rawQuery("SELECT added FROM " + TABLE + " WHERE type = ? AND id = ?",
                new String[]{type, String.valueOf(id)})) {
            if (cursor.moveToFirst()) {
                added = cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("id", id);
        values.put("added", added != null ? added : System.nanoTime());
        values.put("json", GSON.toJson(item));
        // REPLACE on the (type, id) key swaps the old row for the new one.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static void remove(Context context, String type, int id) {
        // When no row matches, nothing is deleted and no error is raised.
        db(context).delete(TABLE, "type = ? AND id = ?", new String[]{type, String.valueOf(id)});
    }

    private static void removeAll(Context context, String type) {
        db(context).delete(TABLE, "type = ?", new String[]{type});
    }

    @Nullable
    private static <T> T get(Context context, String type, int id, Class<T> cls) {
        try (Cursor cursor = db(context).rawQuery("SELECT json FROM " + TABLE + " WHERE type = ? AND id = ?",
                new String[]{type, String.valueOf(id)})) {
            // Returns null when no row matches; otherwise the stored JSON is read back as cls.
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), cls) : null;
        }
    }

    private static <T> List<T> list(Context context, String type, Class<T> cls) {
        List<T> items = new ArrayList<>();
        // Sorted by ascending stamp, so the oldest comes first; no rows give an empty list, never
        // null.
        try (Cursor cursor = db(context).rawQuery("SELECT json FROM " + TABLE + " WHERE type = ? ORDER BY added",
                new String[]{type})) {
            while (cursor.moveToNext()) {
                items.add(GSON.fromJson(cursor.getString(0), cls));
            }
        }
        return items;
    }

    /**
     * The item must be non-null; its getId() is the key.
     */
    public static void addGame(Context context, GameItem gameItem) {
        put(context, TYPE_GAME, gameItem.getId(), gameItem);
    }

    public static void removeGame(Context context, GameItem gameItem) {
        remove(context, TYPE_GAME, gameItem.getId());
    }

    public static void removeAllGames(Context context) {
        removeAll(context, TYPE_GAME);
    }

    /**
     * Returns null if this game id was never added or was removed.
     */
    @Nullable
    public static GameItem getGame(Context context, int gameId) {
        return get(context, TYPE_GAME, gameId, GameItem.class);
    }

    public static List<GameItem> getGames(Context context) {
        return list(context, TYPE_GAME, GameItem.class);
    }

    /**
     * Tournaments follow the same rules as the game methods, under the tournament type.
     */
    public static void addTournament(Context context, ResultItem resultItem) {
        put(context, TYPE_TOURNAMENT, resultItem.getId(), resultItem);
    }

    public static void removeTournament(Context context, ResultItem resultItem) {
        remove(context, TYPE_TOURNAMENT, resultItem.getId());
    }

    public static void removeAllTournaments(Context context) {
        removeAll(context, TYPE_TOURNAMENT);
    }

    @Nullable
    public static ResultItem getTournament(Context context, int tournamentId) {
        return get(context, TYPE_TOURNAMENT, tournamentId, ResultItem.class);
    }

    public static List<ResultItem> getTournaments(Context context) {
        return list(context, TYPE_TOURNAMENT, ResultItem.class);
    }
}
