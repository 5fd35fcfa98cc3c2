/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

import java.util.List;

public class ReachReportCompatibleFields {

    private List<Dimension> dimensionFilters;

    public List<Dimension> getDimensionFilters() {
        return dimensionFilters;
    }

    private List<Dimension> dimensions;

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    private List<Metric> metrics;

    public List<Metric> getMetrics() {
        return metrics;
    }

    private List<Metric> pivotedActivityMetrics;

    public List<Metric> getPivotedActivityMetrics() {
        return pivotedActivityMetrics;
    }

    private List<Metric> reachByFrequencyMetrics;

    public List<Metric> getReachByFrequencyMetrics() {
        return reachByFrequencyMetrics;
    }
}
