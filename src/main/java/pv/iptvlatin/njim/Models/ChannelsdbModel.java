/*
 * Holds one row of the channels table and turns a whole cursor into a list of them. dbDataObject
 * reads columns by position 0 to 4, so the cursor must select every channels column in table
 * order, as fetchAllChannels and fetchChannelsByPlaylistID do.
 */
package pv.iptvlatin.njim.Models;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelsdbModel implements Serializable {

    private int id_channel;
    private int id_playlist;
    private String channelName;
    private String channelUrl;
    private String channelFavorites;

    public int getId_playlist() {
        return id_playlist;
    }

    public int getId_channel() {
        return id_channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public String getChannelFavorites() { return channelFavorites; }

    public ChannelsdbModel() {
    }

    public static ArrayList<ChannelsdbModel> dbDataObject(Cursor dbData) {
        // The list is sized up front to the cursor's row count.
        ArrayList<ChannelsdbModel> allData = new ArrayList<ChannelsdbModel>(dbData.getCount());
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped and
        // an empty list is returned. The cursor is never closed here; the caller keeps that job.
        dbData.moveToFirst();

        if (!dbData.isAfterLast()) {
            do {
                ChannelsdbModel data = new ChannelsdbModel();

                // Positions follow the create order: 0 _id, 1 _id_playlist, 2 name, 3 url, 4
                // favorites.
                data.id_channel = dbData.getInt(0);
                data.id_playlist = dbData.getInt(1);
                data.channelName = dbData.getString(2);
                data.channelUrl = dbData.getString(3);
                data.channelFavorites = dbData.getString(4);

                if (data != null) allData.add(data);

            } while (dbData.moveToNext());
        }

        return allData;
    }
}
