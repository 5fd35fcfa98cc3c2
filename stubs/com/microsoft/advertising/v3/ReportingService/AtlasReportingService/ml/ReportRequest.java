/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml;

public abstract class ReportRequest {

    private String reportName;

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    private DateFilter dateFilter;

    public void setDateFilter(DateFilter dateFilter) {
        this.dateFilter = dateFilter;
    }

    private FormatType format;

    public void setFormat(FormatType format) {
        this.format = format;
    }
}
