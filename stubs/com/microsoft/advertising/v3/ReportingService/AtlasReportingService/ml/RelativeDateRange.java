/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml;

import java.util.HashMap;
import java.util.Map;

public class RelativeDateRange {

    private static final Map<String, RelativeDateRange> TABLE = new HashMap<String, RelativeDateRange>();

    public static final RelativeDateRange None = new RelativeDateRange("None");

    private final String value;

    protected RelativeDateRange(String value) {
        this.value = value;
        TABLE.put(value, this);
    }

    public String getValue() {
        return value;
    }

    public static RelativeDateRange fromString(String value) {
        RelativeDateRange found = TABLE.get(value);
        if (found == null) {
            throw new IllegalArgumentException(value);
        }
        return found;
    }

    @Override
    public String toString() {
        return value;
    }
}
