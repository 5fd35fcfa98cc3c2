/*
 * Stand-in for the SAS transport (.xpt) file reader (not served by any registry): reads
 * SAS XPORT version 5 libraries. One observation (row): the values by variable name, a Double (null where missing) for a
 * numeric variable and a String for a character variable.
 */
package org.thshsh.sas;

import java.util.Map;

public class Observation {

    private final Map<String, Object> values;

    public Observation(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
