/*
 * Holds one row of the playlists table and turns a cursor into a list of them. dbDataObject reads
 * columns by position 0 to 3, which matches the cursor from fetchAllPlaylists, so the list keeps
 * its case-insensitive name order.
 */
package pv.iptvlatin.njim.Models;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaylistsdbModel implements Serializable {

    private int id_playlist;
    private String playlistName;
    private String playlistUrl;
    private String playlistCustom;

    public int getId_playlist() {
        return id_playlist;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public String getPlaylistUrl() {
        return playlistUrl;
    }

    public String getPlaylistCustom() {
        return playlistCustom;
    }

    public PlaylistsdbModel() {
    }

    public static ArrayList<PlaylistsdbModel> dbDataObject(Cursor dbData) {
        ArrayList<PlaylistsdbModel> allData = new ArrayList<PlaylistsdbModel>(dbData.getCount());
        dbData.moveToFirst();

        // An empty cursor skips the loop and yields an empty list; the caller still has to close
        // the cursor.
        if (!dbData.isAfterLast()) {
            do {
                PlaylistsdbModel data = new PlaylistsdbModel();

                // Positions follow the create order: 0 _id, 1 name, 2 url, 3 custom.
                data.id_playlist = dbData.getInt(0);
                data.playlistName = dbData.getString(1);
                data.playlistUrl = dbData.getString(2);
                data.playlistCustom = dbData.getString(3);

                if (data != null) allData.add(data);

            } while (dbData.moveToNext());
        }
        return allData;
    }
}
