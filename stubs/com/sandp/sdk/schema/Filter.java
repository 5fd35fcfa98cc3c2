/*
 * Stand-in for the S&P market-data SDK SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.sandp.sdk.schema;

public class Filter {

    public Filter(String column, String condition, String value) {
        this.column = column;
        this.condition = condition;
        this.value = value;
    }

    private String column;

    private String condition;

    private String value;
}
