/*
 * Stand-in for the Criteo advertiser SOAP client v201010 (not served by any registry): a plain
 * stand-in that lets the project's code run and calls nothing on the network.
 */
package com.criteo.advertising.API.v201010;

public class ReportJob {

    private long jobID;

    public long getJobID() {
        return jobID;
    }

    private ReportType reportType;

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    private AggregationType aggregationType;

    public void setAggregationType(AggregationType aggregationType) {
        this.aggregationType = aggregationType;
    }

    private ReportSelector reportSelector;

    public void setReportSelector(ReportSelector reportSelector) {
        this.reportSelector = reportSelector;
    }

    private String startDate;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    private String endDate;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    private ReportColumn[] selectedColumns;

    public void setSelectedColumns(ReportColumn[] selectedColumns) {
        this.selectedColumns = selectedColumns;
    }

    private boolean isResultGzipped;

    public void setIsResultGzipped(boolean isResultGzipped) {
        this.isResultGzipped = isResultGzipped;
    }
}
