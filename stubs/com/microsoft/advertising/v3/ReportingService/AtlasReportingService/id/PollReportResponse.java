/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id;

import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.ReportStatus;

public class PollReportResponse {

    private ReportStatus status;

    public ReportStatus getStatus() {
        return status;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    private String message;

    public String getMessage() {
        return message;
    }
}
