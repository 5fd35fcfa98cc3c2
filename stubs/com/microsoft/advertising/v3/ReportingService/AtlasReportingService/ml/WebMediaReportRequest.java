/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml;

public class WebMediaReportRequest extends ReportRequest {

    private WebMediaFilter[] filters;

    public void setFilters(WebMediaFilter[] filters) {
        this.filters = filters;
    }

    private WebMediaReportColumn[] columns;

    public void setColumns(WebMediaReportColumn[] columns) {
        this.columns = columns;
    }
}
