package com.quarelia.dm._legacy;

/**
 * Whether the documents of the data manager (see {@link ReportDocument}) may reach the network.
 */
public class NetworkSettings {

    public static final NetworkSettings INSTANCE = new NetworkSettings();

    private boolean networkAccessAllowed;

    public boolean isNetworkAccessAllowed() {
        return networkAccessAllowed;
    }

    public void setNetworkAccessAllowed(boolean networkAccessAllowed) {
        this.networkAccessAllowed = networkAccessAllowed;
    }
}
