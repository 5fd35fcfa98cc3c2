/*
 * Stand-in for the Criteo advertiser SOAP client v201010 (not served by any registry): a plain
 * stand-in that lets the project's code run and calls nothing on the network.
 */
package com.criteo.advertising.API.v201010;

public class ReportSelector {

    private int[] campaignIDs;

    public void setCampaignIDs(int[] campaignIDs) {
        this.campaignIDs = campaignIDs;
    }

    private int[] categoryIDs;

    public void setCategoryIDs(int[] categoryIDs) {
        this.categoryIDs = categoryIDs;
    }
}
