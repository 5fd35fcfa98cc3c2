/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml;

public class WebMediaFilter {

    public WebMediaFilter(String[] values, WebMediaReportFilter filterType) {
        this.values = values;
        this.filterType = filterType;
    }

    private String[] values;

    private WebMediaReportFilter filterType;
}
