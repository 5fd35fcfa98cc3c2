/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml;

public class ReportStatus {

    public static final ReportStatus Pending = new ReportStatus("Pending");
    public static final ReportStatus InProgress = new ReportStatus("InProgress");
    public static final ReportStatus Complete = new ReportStatus("Complete");
    public static final ReportStatus Failed = new ReportStatus("Failed");

    private final String value;

    protected ReportStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
