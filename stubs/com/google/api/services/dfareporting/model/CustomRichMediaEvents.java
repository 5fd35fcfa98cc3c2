/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

import java.util.List;

public class CustomRichMediaEvents {

    private List<DimensionValue> filteredEventIds;

    public void setFilteredEventIds(List<DimensionValue> filteredEventIds) {
        this.filteredEventIds = filteredEventIds;
    }
}
