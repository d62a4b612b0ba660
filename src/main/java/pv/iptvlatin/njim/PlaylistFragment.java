/*
 * Shows the stored playlists in a ListView and opens the channel screen for the one tapped. The
 * list is rebuilt from the database in onResume. The adapter and the click handler use the same
 * dbData list, so a tapped position always names the playlist drawn there. The choice is passed on
 * through the shared AppDelegate.itemPlaylist rather than the intent.
 */
package pv.iptvlatin.njim;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import pv.iptvlatin.njim.Adapters.PlaylistsAdapter;
import pv.iptvlatin.njim.Database.dbController;
import pv.iptvlatin.njim.Models.PlaylistsdbModel;

/**
 * Lists every playlist. Tapping one sets AppDelegate.itemPlaylist and opens its channels.
 */
public class PlaylistFragment extends Fragment {
    private ListView listview;
    private ArrayList<PlaylistsdbModel> dbData = new ArrayList<>();

    public PlaylistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        listview = (ListView) rootView.findViewById(R.id.playlists_items_list);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                // ChannelByPlaylistActivity reads the playlist from this shared field, so the
                // field is set before that activity starts.
                AppDelegate.itemPlaylist = dbData.get(position);
                startActivity(new Intent(getActivity(), ChannelByPlaylistActivity.class));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen is shown, so an import or a delete shows on the list.
        dbController db = new dbController(getContext().getApplicationContext());
        db.open();
        Cursor c = db.fetchAllPlaylists();
        // The rows become model objects before the cursor and database are closed, so the adapter
        // never reads from a closed cursor.
        dbData = PlaylistsdbModel.dbDataObject(c);
        c.close();
        db.close();
        listview.setAdapter(new PlaylistsAdapter(getActivity(), 0, dbData));
    }
}
