/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.V1.DataContracts;

public class PerformanceReport extends ReportBase {

    private int campaignID;

    public void setCampaignID(int campaignID) {
        this.campaignID = campaignID;
    }

    private int dataLevelID;

    public void setDataLevelID(int dataLevelID) {
        this.dataLevelID = dataLevelID;
    }
}
