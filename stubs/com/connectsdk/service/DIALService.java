package com.connectsdk.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Connect SDK's DIAL service. It only keeps the ids of the apps registered with it;
 * no DIAL request goes out.
 */
public class DIALService {
    private static final List<String> registeredApps = new ArrayList<String>();

    public static void registerApp(String appId) {
        if (!registeredApps.contains(appId)) registeredApps.add(appId);
    }

    public static List<String> getRegisteredApps() {
        return registeredApps;
    }
}
