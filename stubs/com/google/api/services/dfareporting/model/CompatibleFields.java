/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

public class CompatibleFields {

    private ReportCompatibleFields reportCompatibleFields;

    public ReportCompatibleFields getReportCompatibleFields() {
        return reportCompatibleFields;
    }

    private ReachReportCompatibleFields reachReportCompatibleFields;

    public ReachReportCompatibleFields getReachReportCompatibleFields() {
        return reachReportCompatibleFields;
    }

    private FloodlightReportCompatibleFields floodlightReportCompatibleFields;

    public FloodlightReportCompatibleFields getFloodlightReportCompatibleFields() {
        return floodlightReportCompatibleFields;
    }

    private PathToConversionReportCompatibleFields pathToConversionReportCompatibleFields;

    public PathToConversionReportCompatibleFields getPathToConversionReportCompatibleFields() {
        return pathToConversionReportCompatibleFields;
    }
}
