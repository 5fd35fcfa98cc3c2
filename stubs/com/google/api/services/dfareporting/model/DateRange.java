/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

import com.google.api.client.util.DateTime;

public class DateRange {

    private DateTime startDate;

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    private DateTime endDate;

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    private String relativeDateRange;

    public void setRelativeDateRange(String relativeDateRange) {
        this.relativeDateRange = relativeDateRange;
    }
}
