/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml;

public class DateFilter {

    private DateFilterType dateFilterType;

    public void setDateFilterType(DateFilterType dateFilterType) {
        this.dateFilterType = dateFilterType;
    }

    private RelativeDateRange relativeDateRange;

    public void setRelativeDateRange(RelativeDateRange relativeDateRange) {
        this.relativeDateRange = relativeDateRange;
    }

    private Date startDate;

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    private Date endDate;

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
