/*
 * Stand-in for the S&P market-data SDK SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.sandp.sdk.schema;

public class SDKScreenerServiceRequest {

    public SDKScreenerServiceRequest(SDKScreenerInputRequest serviceInput) {
        this.serviceInput = serviceInput;
    }

    private SDKScreenerInputRequest serviceInput;
}
