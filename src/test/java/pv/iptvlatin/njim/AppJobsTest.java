/*
 * Drives the app through Robolectric. Each test seeds the database directly through dbController,
 * builds real activities, taps lists, menus and dialog buttons, then checks both what is shown and
 * what was stored. Tests share process-wide statics in AppDelegate and DiscoveryManager, so setup
 * clears the chosen device, and tests set AppDelegate.itemPlaylist themselves before opening the
 * channel screen. The later tests pin down smaller rules, such as how M3U lines map to channel
 * names and that deleting one playlist leaves the others' channels.
 */
package pv.iptvlatin.njim;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DIALService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pv.iptvlatin.njim.Database.dbController;
import pv.iptvlatin.njim.Models.ChannelsdbModel;
import pv.iptvlatin.njim.Models.PlaylistsdbModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's jobs, driven through its own activities as a user would, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Opened before and closed after every test; it seeds rows and reads back what the screens
     * saved.
     */
    private dbController db;

    @Before
    public void openDatabase() {
        // A device left over from an earlier test would make channel taps cast instead of opening
        // the chooser.
        AppDelegate.mDevice = null;
        db = new dbController(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    @Test
    public void startRegistersDialAppAndShowsPlaylists() {
        playlist("News");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "SampleCaster" DIAL app must be registered once the app has started, and onCreate
        // must have stored the DiscoveryManager singleton in AppDelegate.
        assertTrue(DIALService.getRegisteredApps().contains("SampleCaster"));
        assertSame(DiscoveryManager.getInstance(), AppDelegate.mDiscoveryManager);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PlaylistFragment);
        assertEquals(Arrays.asList("News"), shownPlaylists(main));
    }

    @Test
    public void importSavesPlaylistWithItsChannelsAndShowsItInTheList() {
        // Two #EXTINF entries give two channels, each named by the text after the comma and
        // pointing at the URL on the next line.
        MainActivity main = importM3U("Latino", "#EXTM3U\n#EXTINF:-1,News\nhttp://tv.example/news.m3u8\n"
                + "#EXTINF:-1,Sports\nhttp://tv.example/sports.m3u8");
        assertEquals(Arrays.asList("News=http://tv.example/news.m3u8", "Sports=http://tv.example/sports.m3u8"),
                channels(playlists().get(0).getId_playlist()));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PlaylistFragment);
        assertEquals(Arrays.asList("Latino"), shownPlaylists(main));
    }

    @Test
    public void playlistsAreSortedIgnoringCaseAndTappingOneOpensItsChannels() {
        playlist("beta");
        playlist("Gamma");
        playlist("alpha");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("alpha", "beta", "Gamma"), shownPlaylists(main));
        // Position 1 is "beta" only in the sorted order; in insertion order it would be "Gamma".
        tap(main, R.id.playlists_items_list, 1);
        assertEquals("beta", AppDelegate.itemPlaylist.getPlaylistName());
        assertEquals(ChannelByPlaylistActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelsScreenListsThatPlaylistsChannelsOnly() {
        playlist("A", "A1", "http://tv.example/a1");
        int b = playlist("B", "B1", "http://tv.example/b1", "B2", "http://tv.example/b2");
        // Playlists are read in sorted order, so position 1 is B, and A's channel must not appear.
        ListView list = (ListView) openChannels(1).findViewById(R.id.channels_items_list);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            ChannelsdbModel channel = (ChannelsdbModel) list.getAdapter().getItem(i);
            assertEquals("B" + (i + 1), channel.getChannelName());
            assertEquals(b, channel.getId_playlist());
        }
        // The process is killed in the background and the screen comes back from its saved state.
        Bundle saved = new Bundle();
        // Saves the state of a screen opened for B, then clears the shared playlist. This checks
        // that a recreated channel screen finds its playlist in the saved Bundle.
        Robolectric.buildActivity(ChannelByPlaylistActivity.class).setup().saveInstanceState(saved);
        AppDelegate.itemPlaylist = null;
        list = (ListView) Robolectric.buildActivity(ChannelByPlaylistActivity.class).setup(saved).get()
                .findViewById(R.id.channels_items_list);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void tapWithoutCastDeviceOffersChooserForVideo() {
        playlist("A", "A1", "http://tv.example/a1");
        ChannelByPlaylistActivity channels = openChannels(0);
        tap(channels, R.id.channels_items_list, 0);
        Intent chooser = shadowOf(channels).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://tv.example/a1"), view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void chosenDeviceReceivesTappedChannel() {
        playlist("A", "A1", "http://tv.example/a1");
        ConnectableDevice tv = new ConnectableDevice("127.0.0.1", "Living room TV", "TV", "1");
        // The device goes into discovery's map before MainActivity starts, as a found TV would, so
        // the cast chooser lists it at position 0.
        DiscoveryManager.getInstance().getAllDevices().put("127.0.0.1", tv);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_cast);
        ListView devices = latestDialog().getListView();
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertSame(tv, AppDelegate.mDevice);
        assertTrue(tv.isConnected());

        ChannelByPlaylistActivity channels = openChannels(0);
        tap(channels, R.id.channels_items_list, 0);
        // A tap with a connected device must start DlnaPlayerActivity, and building the activity
        // from that intent carries the channel extra along.
        Intent next = shadowOf(channels).getNextStartedActivity();
        DlnaPlayerActivity player = Robolectric.buildActivity(DlnaPlayerActivity.class, next).setup().get();
        // The device keeps what it was last told to play, so the URL, title and MIME type sent by
        // DlnaPlayerActivity can be read back. The status text is the dlna_playing string filled
        // with the friendly name.
        assertEquals("http://tv.example/a1", tv.getPlayedUrl());
        assertEquals("A1", tv.getPlayedTitle());
        assertEquals("video/*", tv.getPlayedMimeType());
        assertEquals("A1", text(player, R.id.dlna_channel_name));
        assertEquals("Playing on Living room TV", text(player, R.id.dlna_status));
    }

    @Test
    public void tapWithChosenButUnconnectedDeviceIsIgnored() {
        playlist("A", "A1", "http://tv.example/a1");
        // The device is chosen but connect() is never called, so the tap must start nothing and
        // send nothing to the device.
        AppDelegate.mDevice = new ConnectableDevice("127.0.0.1", "Living room TV", "TV", "1");
        ChannelByPlaylistActivity channels = openChannels(0);
        tap(channels, R.id.channels_items_list, 0);
        assertNull(shadowOf(channels).getNextStartedActivity());
        assertNull(AppDelegate.mDevice.getPlayedUrl());
    }

    @Test
    public void addChannelDialogSavesChannelToPlaylist() {
        int a = playlist("A");
        ChannelByPlaylistActivity channels = openChannels(0);
        // The menu is rebuilt through menuItem, the item is found by its title, and it is then
        // handed to the activity as a real selection would be.
        channels.onOptionsItemSelected(menuItem(channels, "addchannel_playlist"));
        AlertDialog dialog = latestDialog();
        // The dialog's custom panel holds one container whose first two children are the name and
        // URL fields, in that order.
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("Kids");
        ((EditText) fields.getChildAt(1)).setText("http://tv.example/kids");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending main-looper work runs before the database and the list are checked.
        idle();
        assertEquals(Arrays.asList("Kids=http://tv.example/kids"), channels(a));
        ListView list = (ListView) channels.findViewById(R.id.channels_items_list);
        assertEquals("Kids", ((ChannelsdbModel) list.getAdapter().getItem(0)).getChannelName());
    }

    @Test
    public void deletingPlaylistRemovesItAndItsChannelsAndTheListFollows() {
        int a = playlist("A", "A1", "http://tv.example/a1");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        tap(main, R.id.playlists_items_list, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Main is pushed to the background as it would be under the channel screen, so
        // restart().resume() later runs PlaylistFragment.onResume again.
        mainController.pause().stop();
        ChannelByPlaylistActivity channels = Robolectric.buildActivity(ChannelByPlaylistActivity.class, open).setup().get();
        channels.onOptionsItemSelected(menuItem(channels, "remove_playlist"));
        // Confirming the delete must remove the playlist and its channels and finish the channel
        // screen.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(channels.isFinishing());
        assertTrue(playlists().isEmpty());
        assertTrue(channels(a).isEmpty());
        mainController.restart().resume();
        // The list reloads in onResume, so coming back shows the deletion without rebuilding the
        // activity.
        assertTrue(shownPlaylists(main).isEmpty());
    }

    @Test
    @Config(shadows = NavigateUpRecorder.class)
    public void upFromChannelsLeadsToMainActivity() {
        playlist("A");
        ChannelByPlaylistActivity channels = openChannels(0);
        // Up from the action bar must target MainActivity, and NavigateUpRecorder catches the
        // request because there is no real task to return to.
        shadowOf(channels).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), NavigateUpRecorder.upIntent.getComponent().getClassName());
    }

    /** Robolectric runs no task stack, so the Up request that Activity.navigateUpTo sends is kept here. */
    @Implements(className = "android.app.ActivityClient", isInAndroidSdk = false)
    public static class NavigateUpRecorder {
        /**
         * Static so the static hook can write it and the test can read it; it keeps its last value
         * until overwritten.
         */
        static Intent upIntent;

        /**
         * The signature must match ActivityClient.navigateUpTo for Robolectric to replace it, and
         * returning true reports the navigation as handled.
         */
        @Implementation
        protected static boolean navigateUpTo(IBinder token, Intent destIntent, String resolvedType, int resultCode,
                                       Intent resultData) {
            upIntent = destIntent;
            return true;
        }
    }

    @Test
    public void importNamesEachUrlLineAfterTheLatestHashLine() {
        // Blank lines are skipped, and "#EXTINF:0" names a channel just as "-1" does. The second
        // URL after "News" has no hash line of its own, so it reuses that name.
        importM3U("Mixed", "#EXTM3U\n\n#EXTINF:0,Kids\nhttp://tv.example/kids\n\n#EXTINF:-1,News\n"
                + "http://tv.example/news\nhttp://tv.example/news-hd\n\n");
        assertEquals(Arrays.asList("Kids=http://tv.example/kids", "News=http://tv.example/news",
                "News=http://tv.example/news-hd"), channels(playlists().get(0).getId_playlist()));
    }

    @Test
    public void deletePlaylistLeavesOtherPlaylistsChannels() {
        int a = playlist("A", "A1", "http://tv.example/a1");
        int b = playlist("B", "B1", "http://tv.example/b1");
        // Deleting directly through dbController must reach only the deleted playlist's channels.
        db.deletePlaylist(a);
        assertEquals(1, playlists().size());
        assertTrue(channels(a).isEmpty());
        assertEquals(Arrays.asList("B1=http://tv.example/b1"), channels(b));
    }

    private MainActivity importM3U(String name, String m3u) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment commits run later, so the looper is drained after the menu click for the import
        // form to exist, and again after Import for the save and the switch back to the playlist
        // list.
        shadowOf(main).clickMenuItem(R.id.menu_import);
        idle();
        ((TextView) main.findViewById(R.id.playlist_name)).setText(name);
        ((TextView) main.findViewById(R.id.playlist_content)).setText(m3u);
        main.findViewById(R.id.btn_import).performClick();
        idle();
        return main;
    }

    /** Adds a playlist and its channels, given as name and URL pairs; returns its id. */
    private int playlist(String name, String... channels) {
        // Channels are read two at a time as name and URL, so ("B", "B1", u1, "B2", u2) adds B1
        // and B2, while an odd count throws ArrayIndexOutOfBoundsException.
        int id = (int) db.addPlaylistGetId(name, "", "NO");
        for (int i = 0; i < channels.length; i += 2) {
            db.addChannel(id, channels[i], channels[i + 1]);
        }
        return id;
    }

    private List<PlaylistsdbModel> playlists() {
        Cursor c = db.fetchAllPlaylists();
        // The finally block closes the cursor even when mapping a row throws.
        try {
            return PlaylistsdbModel.dbDataObject(c);
        } finally {
            c.close();
        }
    }

    /**
     * Each channel becomes "name=url" in cursor order, so a whole playlist can be compared as one
     * list.
     */
    private List<String> channels(int playlistId) {
        Cursor c = db.fetchChannelsByPlaylistID(playlistId);
        List<String> result = new ArrayList<>();
        for (ChannelsdbModel channel : ChannelsdbModel.dbDataObject(c)) {
            result.add(channel.getChannelName() + "=" + channel.getChannelUrl());
        }
        c.close();
        return result;
    }

    private ChannelByPlaylistActivity openChannels(int position) {
        // The channel screen reads the playlist from AppDelegate.itemPlaylist, so the field is set
        // first. The position follows the sorted playlist order.
        AppDelegate.itemPlaylist = playlists().get(position);
        return Robolectric.buildActivity(ChannelByPlaylistActivity.class).setup().get();
    }

    private static List<String> shownPlaylists(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.playlists_items_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((PlaylistsdbModel) list.getAdapter().getItem(i)).getPlaylistName());
        }
        return names;
    }

    private static void tap(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // performItemClick needs a row view, so the adapter makes a fresh one, and the position
        // doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static MenuItem menuItem(Activity activity, String title) {
        // A fresh menu is filled through onCreateOptionsMenu so items can be looked up by title,
        // and a missing title fails the test with an AssertionError.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle())) return menu.getItem(i);
        }
        throw new AssertionError("no menu item " + title);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as fragment commits and posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
