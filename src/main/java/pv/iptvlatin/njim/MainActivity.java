/*
 * Hosts the app's screens in R.id.content and starts device discovery when created. Menu items
 * swap the playlist list or the import screen in with a replace transaction, or open a device
 * chooser. The chosen device is stored in the shared AppDelegate.mDevice and connected, and later
 * screens read that field to decide whether a tapped channel goes to a TV. Discovery starts in
 * onCreate, so the chooser lists whatever devices are known by the time the menu is used.
 */
package pv.iptvlatin.njim;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;

import java.util.ArrayList;

/**
 * The launcher. Shows the playlists in R.id.content, switches to the import screen from the menu,
 * and lets the user choose the cast device among those that discovery has found.
 */
public class MainActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getInstance throws unless DiscoveryManager.init has already run in this process, so init
        // must be called before this activity starts.
        AppDelegate.mDiscoveryManager = DiscoveryManager.getInstance();
        AppDelegate.mDiscoveryManager.start();
        // After a recreation the fragment manager restores the shown fragment itself, and adding
        // one again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(new PlaylistFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_playlists:
                showFragment(new PlaylistFragment());
                return true;
            case R.id.menu_import:
                showFragment(new ImportM3U8Fragment());
                return true;
            case R.id.menu_cast:
                chooseDevice();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    // The chosen device becomes AppDelegate.mDevice and is connected, so channel taps cast to it.
    private void chooseDevice() {
        // The map values are copied into a list so each dialog index maps to a fixed device. Names
        // are filled in the same order, so the row picked at index which is devices.get(which).
        final ArrayList<ConnectableDevice> devices =
                new ArrayList<>(AppDelegate.mDiscoveryManager.getAllDevices().values());
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = devices.get(i).getFriendlyName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.menu_cast);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppDelegate.mDevice = devices.get(which);
                AppDelegate.mDevice.connect();
            }
        });
        builder.show();
    }
}
