/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.V1.DataContracts;

public class AdvertiserInfo {

    private int id;

    public int getID() {
        return id;
    }

    private String advertiserName;

    public String getAdvertiserName() {
        return advertiserName;
    }

    private AdvertiserExtendedInfo advertiserExtendedInfo;

    public AdvertiserExtendedInfo getAdvertiserExtendedInfo() {
        return advertiserExtendedInfo;
    }
}
