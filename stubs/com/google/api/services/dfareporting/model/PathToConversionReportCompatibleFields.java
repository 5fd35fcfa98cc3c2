/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

import java.util.List;

public class PathToConversionReportCompatibleFields {

    private List<Dimension> conversionDimensions;

    public List<Dimension> getConversionDimensions() {
        return conversionDimensions;
    }

    private List<Dimension> customFloodlightVariables;

    public List<Dimension> getCustomFloodlightVariables() {
        return customFloodlightVariables;
    }

    private List<Dimension> perInteractionDimensions;

    public List<Dimension> getPerInteractionDimensions() {
        return perInteractionDimensions;
    }

    private List<Metric> metrics;

    public List<Metric> getMetrics() {
        return metrics;
    }
}
