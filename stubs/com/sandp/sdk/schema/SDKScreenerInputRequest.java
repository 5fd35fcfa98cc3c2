/*
 * Stand-in for the S&P market-data SDK SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.sandp.sdk.schema;

public class SDKScreenerInputRequest {

    public SDKScreenerInputRequest(String userID, String dataset, Filter[] filters) {
        this.userID = userID;
        this.dataset = dataset;
        this.filters = filters;
    }

    private String userID;

    private String dataset;

    private Filter[] filters;
}
