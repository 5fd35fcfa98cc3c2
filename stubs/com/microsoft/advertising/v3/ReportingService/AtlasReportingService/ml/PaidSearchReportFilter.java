/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml;

public class PaidSearchReportFilter {

    public static final PaidSearchReportFilter ClientGUID = new PaidSearchReportFilter("ClientGUID");
    public static final PaidSearchReportFilter AdvertiserGUID = new PaidSearchReportFilter("AdvertiserGUID");
    public static final PaidSearchReportFilter ActionGUID = new PaidSearchReportFilter("ActionGUID");

    private final String value;

    protected PaidSearchReportFilter(String value) {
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
