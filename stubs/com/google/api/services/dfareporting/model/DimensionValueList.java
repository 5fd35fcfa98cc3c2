/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

import java.util.List;

public class DimensionValueList {

    private List<DimensionValue> items;

    public List<DimensionValue> getItems() {
        return items;
    }

    private String nextPageToken;

    public String getNextPageToken() {
        return nextPageToken;
    }
}
