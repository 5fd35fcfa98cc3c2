/*
 * Stand-in for the MediaMind (Eyeblaster) ad-server SOAP client (not served by any registry):
 * a plain stand-in that lets the project's code run and calls nothing on the network.
 */
package com.eyeblaster.api.V1.DataContracts;

public class CampaignExtendedInfo {

    private String agencyName;

    public String getAgencyName() {
        return agencyName;
    }

    private long actualImpressions;

    public long getActualImpressions() {
        return actualImpressions;
    }

    private String globalCampaign;

    public String getGlobalCampaign() {
        return globalCampaign;
    }

    private int totalPlacmentsWithUnlimitedBookedImpressions;

    public int getTotalPlacmentsWithUnlimitedBookedImpressions() {
        return totalPlacmentsWithUnlimitedBookedImpressions;
    }

    private int totalSites;

    public int getTotalSites() {
        return totalSites;
    }

    private String advertiserName;

    public String getAdvertiserName() {
        return advertiserName;
    }

    private java.util.Calendar actualStartDate;

    public java.util.Calendar getActualStartDate() {
        return actualStartDate;
    }

    private java.util.Calendar startDate;

    public java.util.Calendar getStartDate() {
        return startDate;
    }

    private java.util.Calendar endDate;

    public java.util.Calendar getEndDate() {
        return endDate;
    }
}
