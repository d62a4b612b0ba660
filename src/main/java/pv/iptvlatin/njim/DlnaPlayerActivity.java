/*
 * Plays one channel on the cast device. onCreate reads the ChannelsdbModel from the
 * "ChannelsdbModelData" extra, shows its name, and passes its URL and name to the MediaPlayer
 * capability of AppDelegate.mDevice. The launch listener then fills the status line with the
 * device's friendly name on success, or with the error message on failure. AppDelegate.mDevice
 * must already be chosen before this screen starts.
 */
package pv.iptvlatin.njim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import pv.iptvlatin.njim.Models.ChannelsdbModel;

/**
 * Sends the channel passed as "ChannelsdbModelData" to the media player of AppDelegate.mDevice and
 * shows its name and whether playing started or failed.
 */
public class DlnaPlayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlna_player);
        ChannelsdbModel channel = (ChannelsdbModel) getIntent().getSerializableExtra("ChannelsdbModelData");
        TextView channelName = (TextView) findViewById(R.id.dlna_channel_name);
        final TextView status = (TextView) findViewById(R.id.dlna_status);
        channelName.setText(channel.getChannelName());
        MediaPlayer player = AppDelegate.mDevice.getCapability(MediaPlayer.class);
        player.playMedia(channel.getChannelUrl(), "video/*", channel.getChannelName(), "", "", false,
                new MediaPlayer.LaunchListener() {
                    @Override
                    public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                        status.setText(getString(R.string.dlna_playing, AppDelegate.mDevice.getFriendlyName()));
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                        status.setText(getString(R.string.dlna_failed, error.getMessage()));
                    }
                });
    }
}
