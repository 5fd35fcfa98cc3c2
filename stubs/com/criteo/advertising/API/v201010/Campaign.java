/*
 * Stand-in for the Criteo advertiser SOAP client v201010 (not served by any registry): a plain
 * stand-in that lets the project's code run and calls nothing on the network.
 */
package com.criteo.advertising.API.v201010;

public class Campaign {

    private int campaignID;

    public int getCampaignID() {
        return campaignID;
    }

    private String campaignName;

    public String getCampaignName() {
        return campaignName;
    }

    private int budgetID;

    public int getBudgetID() {
        return budgetID;
    }

    private int remainingDays;

    public int getRemainingDays() {
        return remainingDays;
    }

    private CampaignStatus status;

    public CampaignStatus getStatus() {
        return status;
    }
}
