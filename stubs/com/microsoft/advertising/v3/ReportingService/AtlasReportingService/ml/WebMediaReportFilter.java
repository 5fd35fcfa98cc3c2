/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml;

public class WebMediaReportFilter {

    public static final WebMediaReportFilter ClientGUID = new WebMediaReportFilter("ClientGUID");
    public static final WebMediaReportFilter AdvertiserGUID = new WebMediaReportFilter("AdvertiserGUID");
    public static final WebMediaReportFilter ActionGUID = new WebMediaReportFilter("ActionGUID");
    public static final WebMediaReportFilter MediaPlanGUID = new WebMediaReportFilter("MediaPlanGUID");
    public static final WebMediaReportFilter BuyGUID = new WebMediaReportFilter("BuyGUID");
    public static final WebMediaReportFilter PackageGUID = new WebMediaReportFilter("PackageGUID");
    public static final WebMediaReportFilter PlacementGUID = new WebMediaReportFilter("PlacementGUID");

    private final String value;

    protected WebMediaReportFilter(String value) {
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
