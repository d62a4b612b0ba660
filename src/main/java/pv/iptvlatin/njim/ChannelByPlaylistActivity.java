/*
 * Shows the channels of the playlist held in AppDelegate.itemPlaylist, loaded from the database
 * into a list that backs a ChannelsAdapter. Tapping a channel sends it to DlnaPlayerActivity when
 * a cast device is set and connected; otherwise it offers the apps that can view its URL as video.
 * The options menu adds a channel to the playlist and reloads the list in place, or deletes the
 * playlist after a confirmation and goes back. The chosen playlist lives in a static field, so it
 * is written to the saved state and read back on re-creation before the query runs.
 */
package pv.iptvlatin.njim;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import pv.iptvlatin.njim.Adapters.ChannelsAdapter;
import pv.iptvlatin.njim.Database.dbController;
import pv.iptvlatin.njim.Models.ChannelsdbModel;
import pv.iptvlatin.njim.Models.PlaylistsdbModel;

public class ChannelByPlaylistActivity extends AppCompatActivity {
    private OnFragmentInteractionListener mListener;
    private AdView mAdView;
    AdRequest adRequest;
    AppDelegate app;
    /**
     * Inflates the playlists menu; onOptionsItemSelected tells its items apart by their titles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.playlists_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Backs both the adapter and the click handler. After the adapter is created it is refilled in
     * place rather than replaced, so the adapter keeps seeing the same list.
     */
    ArrayList<ChannelsdbModel> dbData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_by_playlist);
        //Objects Javas
        this.app = ((AppDelegate) getApplicationContext());
        dbData = new ArrayList<>();
        //ADS
        mAdView = (AdView) findViewById(R.id.adView);
        // Requests a banner ad with a default request.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        dbController db = new dbController(getApplicationContext());
        db.open();
        // After the process was killed, the static field is empty again and the saved state holds it.
        if (savedInstanceState != null) {
            // Restored before the query below, which needs the playlist id.
            app.itemPlaylist = (PlaylistsdbModel) savedInstanceState.getSerializable("itemPlaylist");
        }
        //from database
        Cursor c = db.fetchChannelsByPlaylistID(this.app.itemPlaylist.getId_playlist());
        // Copies the cursor's rows into models so that the list outlives the cursor and the
        // database, which are both closed next.
        dbData = ChannelsdbModel.dbDataObject(c);
        c.close();
        db.close();
        // Rows come from the adapter's own getView layout, so the resource id passed on to the
        // superclass is just 0.
        ChannelsAdapter adbChannels = new ChannelsAdapter(this, 0, dbData);
        ListView listview = (ListView) findViewById(R.id.channels_items_list);
        listview.setAdapter(adbChannels);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3){
                v.setSelected(true);
                // Only a null device leads to the external viewer. A device that is set but not
                // connected makes the tap do nothing.
                if(app.mDevice!= null ){
                    if(app.mDevice.isConnected()){
                        ChannelsdbModel itemSelected=dbData.get(position);
                        Intent playerIntent = new Intent(ChannelByPlaylistActivity.this, DlnaPlayerActivity.class);
                        // The model is passed as an extra, which requires it to be Serializable or
                        // Parcelable.
                        playerIntent.putExtra("ChannelsdbModelData", itemSelected);
                        startActivity(playerIntent);
                    }
                }else{
                    final ChannelsdbModel itemSelected = dbData.get(position);
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(itemSelected.getChannelUrl()), "video/*");
                    startActivity(Intent.createChooser(i, "Complete action using"));

                }
            }
        });

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putSerializable("itemPlaylist", app.itemPlaylist);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean rsl=true;
        // Untitled items are checked only for the Up button. For the other items the titles
        // compared below act as identifiers, so changing a title in the menu resource stops its
        // branch from matching.
        if(item.getTitle()==null){
            switch (item.getItemId()) {
                case android.R.id.home:
                    NavUtils.navigateUpFromSameTask(this);
                    // Returns at once, so the superclass never handles Up as well.
                    return rsl;
                default:
                    break;
            }
        } else if(item.getTitle().equals("addchannel_playlist")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Ad Channel");

            LinearLayout fieldsLayout= new LinearLayout(this);
            fieldsLayout.setOrientation(LinearLayout.VERTICAL); //1 is for vertical orientation

            final EditText channelName = new EditText(this);
            channelName.setInputType(InputType.TYPE_CLASS_TEXT);
            channelName.setHint("Channel name");
            fieldsLayout.addView(channelName);

            final EditText channelUrl = new EditText(this);
            channelUrl.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            channelUrl.setHint("Channel Url");
            fieldsLayout.addView(channelUrl);

            builder.setView(fieldsLayout);

            // Saves the channel under the current playlist's id with both fields exactly as typed,
            // with no check for empty text.
            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String sChannelName = channelName.getText().toString();
                    String sChannelUrl = channelUrl.getText().toString();
                    dbController db = new dbController(getApplicationContext());
                    db.open();
                    db.addChannel(app.itemPlaylist.getId_playlist(), sChannelName, sChannelUrl);
                    // Reloads the list in place, since it backs the adapter, so the new channel shows.
                    Cursor c = db.fetchChannelsByPlaylistID(app.itemPlaylist.getId_playlist());
                    dbData.clear();
                    dbData.addAll(ChannelsdbModel.dbDataObject(c));
                    c.close();
                    db.close();
                    ((ChannelsAdapter) ((ListView) findViewById(R.id.channels_items_list)).getAdapter()).notifyDataSetChanged();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else if(item.getTitle().equals("remove_playlist")){
            // Asks for confirmation first, because the playlist is deleted from the database as
            // soon as YES is pressed and the screen then closes.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Setting Dialog Title

            alertDialog.setTitle(String.format("Delete %s",this.app.itemPlaylist.getPlaylistName()));
            // Setting Dialog Message
            alertDialog.setMessage("Are you sure you want delete ?");
            // Setting Icon to Dialog
            alertDialog.setIcon(R.drawable.delete);
            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    dbController db = new dbController(getApplicationContext());
                    db.open();
                    // Deletes by the playlist's id, then onBackPressed leaves this screen, since
                    // its playlist no longer exists.
                    db.deletePlaylist(app.itemPlaylist.getId_playlist());
                    db.close();
                    onBackPressed();
                }
            });
            // Setting Negative "NO" Button
            alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
                // Showing Alert Message
                alertDialog.show();
            }
        // Titled items reach this point after their dialog is shown, so the superclass sees them
        // as well, and its result becomes the return value.
        rsl=super.onOptionsItemSelected(item);
        return rsl;
    }
}
