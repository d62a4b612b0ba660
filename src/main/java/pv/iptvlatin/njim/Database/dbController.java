/*
 * Stores IPTV playlists and their channels in a local SQLite database with two tables, where each
 * channel row points to its playlist through _id_playlist. The constructor only builds the helper;
 * open() must run before any insert, delete or fetch because it is what sets mDb, and close()
 * releases it. Fetch methods return raw cursors that select every column in table order, and the
 * model classes read those columns by position.
 */
package pv.iptvlatin.njim.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbController {

    private static final String DB_NAME = "iptvdb";
    private static final int DB_VERSION = 1;

    /**
     * Table and column names shared by the create statements and every query, so a rename here
     * reaches both.
     */
    static class PlaylistsMetaData {
        static final String ID = "_id";
        static final String PLAYLISTS_TABLE = "playlists";
        static final String PLAYLISTS_NAME_KEY = "name";
        static final String PLAYLISTS_URL_KEY = "url";
        static final String PLAYLISTS_CUSTOM_KEY = "custom";
    }

    static class ChannelsMetaData {
        static final String ID = "_id";
        static final String CHANNELS_TABLE = "channels";
        static final String ID_PLAYLISTS = "_id_playlist";
        static final String CHANNELS_NAME_KEY = "name";
        static final String CHANNELS_URL_KEY = "url";
        static final String CHANNELS_FAVORITES_KEY = "favorites";
    }

    /**
     * Playlist columns are created in the order _id, name, url, custom; PlaylistsdbModel reads
     * positions 0 to 3 in this order, so adding a column before custom shifts its indexes.
     */
    private static final String PLAYLISTS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + PlaylistsMetaData.PLAYLISTS_TABLE + " ("
            + PlaylistsMetaData.ID + " integer primary key autoincrement, "
            + PlaylistsMetaData.PLAYLISTS_NAME_KEY + " text not null, "
            + PlaylistsMetaData.PLAYLISTS_URL_KEY + " text null, "
            + PlaylistsMetaData.PLAYLISTS_CUSTOM_KEY + " text null);";

    /**
     * The channels table has no foreign key to playlists, so _id_playlist stays consistent only
     * because deletePlaylist removes child rows itself; the column order matches indexes 0 to 4 in
     * ChannelsdbModel.
     */
    private static final String CHANNELS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + ChannelsMetaData.CHANNELS_TABLE + " ("
            + ChannelsMetaData.ID + " integer primary key autoincrement, "
            + ChannelsMetaData.ID_PLAYLISTS + " integer not null, "
            + ChannelsMetaData.CHANNELS_NAME_KEY + " text not null, "
            + ChannelsMetaData.CHANNELS_URL_KEY + " text null, "
            + ChannelsMetaData.CHANNELS_FAVORITES_KEY + " text null);";

    Context mContext;
    /**
     * Null until open() is called, so calling any other method first throws a
     * NullPointerException.
     */
    SQLiteDatabase mDb;
    DbHelper mDbHelper;

    public dbController(Context ctx) {
        this.mContext = ctx;
        mDbHelper = new DbHelper(ctx, DB_NAME, null, DB_VERSION);
    }

    public void open() {
        // The first call creates the database file, which runs DbHelper.onCreate to build both
        // tables.
        mDb = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDb.close();
    }

    public void deletePlaylist(Integer playlistID) {
        // Channels are deleted explicitly, since the schema has no cascade that would remove them
        // along with their playlist.
        mDb.delete(ChannelsMetaData.CHANNELS_TABLE, ChannelsMetaData.ID_PLAYLISTS + "=" + playlistID, null);
        mDb.delete(PlaylistsMetaData.PLAYLISTS_TABLE,  PlaylistsMetaData.ID + "=" + playlistID, null);
    }

    public void addPlaylist(String playlistName, String playlistUrl, String playlistCustom) {
        ContentValues cv = new ContentValues();
        cv.put(PlaylistsMetaData.PLAYLISTS_NAME_KEY, playlistName);
        cv.put(PlaylistsMetaData.PLAYLISTS_URL_KEY, playlistUrl);
        cv.put(PlaylistsMetaData.PLAYLISTS_CUSTOM_KEY, playlistCustom);

        mDb.insert(PlaylistsMetaData.PLAYLISTS_TABLE, null, cv);
    }

    /**
     * Does the same insert as addPlaylist but returns the new row's _id, or -1 when SQLite rejects
     * the row, for example a null name breaking the not null rule.
     */
    public long addPlaylistGetId(String playlistName, String playlistUrl, String playlistCustom) {
        ContentValues cv = new ContentValues();
        cv.put(PlaylistsMetaData.PLAYLISTS_NAME_KEY, playlistName);
        cv.put(PlaylistsMetaData.PLAYLISTS_URL_KEY, playlistUrl);
        cv.put(PlaylistsMetaData.PLAYLISTS_CUSTOM_KEY, playlistCustom);

        return mDb.insert(PlaylistsMetaData.PLAYLISTS_TABLE, null, cv);
    }

    public void addChannel(int playlistID, String channelName, String channelUrl) {
        ContentValues cv = new ContentValues();
        cv.put(ChannelsMetaData.ID_PLAYLISTS, playlistID);
        cv.put(ChannelsMetaData.CHANNELS_NAME_KEY, channelName);
        cv.put(ChannelsMetaData.CHANNELS_URL_KEY, channelUrl);
        // Every new channel starts with favorites stored as the text "NO".
        cv.put(ChannelsMetaData.CHANNELS_FAVORITES_KEY, "NO");

        mDb.insert(ChannelsMetaData.CHANNELS_TABLE, null, cv);
    }

    public Cursor fetchAllPlaylists() {
        // Sorted by name with ASCII case ignored, so "apple" comes before "Banana".
        return mDb.query(PlaylistsMetaData.PLAYLISTS_TABLE, null, null, null, null, null, PlaylistsMetaData.PLAYLISTS_NAME_KEY + " COLLATE NOCASE");
    }

    public Cursor fetchAllChannels() {
        // There is no order clause, so rows come back in whatever order SQLite returns them.
        return mDb.query(ChannelsMetaData.CHANNELS_TABLE, null, null, null, null, null, null);
    }

    public Cursor fetchChannelsByPlaylistID(int playlistID) {
        // The playlist id is passed as a bound argument, and the cursor is empty when the playlist
        // has no channels.
        return mDb.query(ChannelsMetaData.CHANNELS_TABLE, null, ChannelsMetaData.ID_PLAYLISTS+"=?", new String[]{String.valueOf(playlistID)}, null, null, null, null);
    }

    private class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
            // Runs only when the database file does not exist yet; IF NOT EXISTS keeps a repeated
            // run from failing.
            _db.execSQL(PLAYLISTS_TABLE_CREATE);
            _db.execSQL(CHANNELS_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
        }
    }
}
