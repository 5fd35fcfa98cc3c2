/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.V1.DataContracts;

public class CampaignInfo {

    private int id;

    public int getID() {
        return id;
    }

    private String name;

    public String getName() {
        return name;
    }

    private String agencyID;

    public String getAgencyID() {
        return agencyID;
    }

    private long bookedImpressions;

    public long getBookedImpressions() {
        return bookedImpressions;
    }

    private int totalPlacments;

    public int getTotalPlacments() {
        return totalPlacments;
    }

    private String campaignNotes;

    public String getCampaignNotes() {
        return campaignNotes;
    }

    private CampaignStatus campaignStatus;

    public CampaignStatus getCampaignStatus() {
        return campaignStatus;
    }

    private CampaignExtendedInfo campaignExtendedInfo;

    public CampaignExtendedInfo getCampaignExtendedInfo() {
        return campaignExtendedInfo;
    }
}
