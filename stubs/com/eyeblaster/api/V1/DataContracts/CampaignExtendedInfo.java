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
}
