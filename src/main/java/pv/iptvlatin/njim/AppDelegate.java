package pv.iptvlatin.njim;

import android.app.Application;
import android.view.Menu;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DIALService;

import pv.iptvlatin.njim.Models.PlaylistsdbModel;

/**
 * Application subclass whose static fields carry state shared between activities: the cast device
 * in use, the playlist being viewed and the discovery manager.
 */
public class AppDelegate extends Application {
    // Helpful constant for the TAG field in calls to Log
    public static final String TAG = AppDelegate.class.getSimpleName();

    // Currently selected device for casting
    public static ConnectableDevice mDevice;
    /**
     * ChannelByPlaylistActivity reads this on create, so it must be set before that activity
     * starts.
     */
    public static PlaylistsdbModel itemPlaylist;
    private static AppDelegate mInstance;

    // Discovery manager
    public static DiscoveryManager mDiscoveryManager;
    public static Menu myMenu;
    @Override
    public void onCreate() {
        super.onCreate();
        // ---------------------------------------------------------------------------
        // general Connect SDK configuration
        // ---------------------------------------------------------------------------
        mInstance = this;
        DIALService.registerApp("SampleCaster");
        // Initialize the discovery manager
        DiscoveryManager.init(getApplicationContext());
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppDelegate getInstance() {
        return mInstance;
    }
}
