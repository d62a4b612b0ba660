package com.connectsdk.device;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * Stand-in for Connect SDK's ConnectableDevice: a TV that can be connected to and told to play
 * media. Nothing goes over the network; the TV keeps the URL, MIME type and title it was last told
 * to play, so a run can read what it received.
 */
public class ConnectableDevice {
    private final String friendlyName;
    private boolean connected;
    private String playedUrl;
    private String playedMimeType;
    private String playedTitle;

    private final MediaPlayer mediaPlayer = new MediaPlayer() {
        @Override
        public void playMedia(String url, String mimeType, String title, String description,
                              String iconSrc, boolean shouldLoop, LaunchListener listener) {
            if (!connected) {
                if (listener != null) listener.onError(new ServiceCommandError(0, "Not connected to " + friendlyName));
                return;
            }
            playedUrl = url;
            playedMimeType = mimeType;
            playedTitle = title;
            if (listener != null) listener.onSuccess(new MediaLaunchObject());
        }
    };

    public ConnectableDevice(String ipAddress, String friendlyName, String modelName, String modelNumber) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public <T> T getCapability(Class<T> controllerClass) {
        return controllerClass.isInstance(mediaPlayer) ? controllerClass.cast(mediaPlayer) : null;
    }

    public String getPlayedUrl() {
        return playedUrl;
    }

    public String getPlayedMimeType() {
        return playedMimeType;
    }

    public String getPlayedTitle() {
        return playedTitle;
    }
}
