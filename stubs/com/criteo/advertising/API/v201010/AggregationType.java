/*
 * Stand-in for the Criteo advertiser SOAP client v201010 (not served by any registry): a plain
 * stand-in that lets the project's code run and calls nothing on the network.
 */
package com.criteo.advertising.API.v201010;

public class AggregationType {

    public static final AggregationType Daily = new AggregationType("Daily");

    private final String value;

    protected AggregationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
