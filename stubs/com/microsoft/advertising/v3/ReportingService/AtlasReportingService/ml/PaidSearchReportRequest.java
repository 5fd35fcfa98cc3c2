/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml;

public class PaidSearchReportRequest extends ReportRequest {

    private PaidSearchFilter[] filters;

    public void setFilters(PaidSearchFilter[] filters) {
        this.filters = filters;
    }

    private PaidSearchReportColumn[] columns;

    public void setColumns(PaidSearchReportColumn[] columns) {
        this.columns = columns;
    }
}
