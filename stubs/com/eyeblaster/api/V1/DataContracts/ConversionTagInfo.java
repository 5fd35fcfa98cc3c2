/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.V1.DataContracts;

public class ConversionTagInfo {

    private int id;

    public int getID() {
        return id;
    }

    private String reportingName;

    public String getReportingName() {
        return reportingName;
    }

    private int advertiserID;

    public int getAdvertiserID() {
        return advertiserID;
    }

    private String advertiserName;

    public String getAdvertiserName() {
        return advertiserName;
    }
}
