package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Connect SDK's discovery manager. It does no network discovery: the devices are
 * those put into getAllDevices(), keyed by IP address, as a TV on the network would announce
 * itself.
 */
public class DiscoveryManager {
    private static DiscoveryManager instance;

    private final Map<String, ConnectableDevice> allDevices = new LinkedHashMap<String, ConnectableDevice>();

    public static synchronized void init(Context context) {
        instance = new DiscoveryManager();
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new Error("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public void start() {
        // No network scan: devices come in only through getAllDevices().
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        return allDevices;
    }
}
