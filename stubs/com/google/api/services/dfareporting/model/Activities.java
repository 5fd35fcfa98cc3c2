/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

import java.util.List;

public class Activities {

    private List<DimensionValue> filters;

    public void setFilters(List<DimensionValue> filters) {
        this.filters = filters;
    }

    private List<String> metricNames;

    public void setMetricNames(List<String> metricNames) {
        this.metricNames = metricNames;
    }
}
