/*
 * Stand-in for the S&P market-data SDK SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.sandp.sdk.schema;

public class SDKScreenerServiceResponse {

    private SDKScreenerOutput serviceOutput;

    public SDKScreenerOutput getServiceOutput() {
        return serviceOutput;
    }
}
