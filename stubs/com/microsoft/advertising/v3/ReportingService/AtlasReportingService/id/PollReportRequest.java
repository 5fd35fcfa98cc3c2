/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id;

public class PollReportRequest {

    private int reportId;

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
}
