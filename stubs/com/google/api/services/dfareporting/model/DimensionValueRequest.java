/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

import com.google.api.client.util.DateTime;
import java.util.List;

public class DimensionValueRequest {

    private String dimensionName;

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    private DateTime startDate;

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    private DateTime endDate;

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    private List<DimensionFilter> filters;

    public void setFilters(List<DimensionFilter> filters) {
        this.filters = filters;
    }
}
