/*
 * Stand-in for the SAS transport (.xpt) file reader (not served by any registry): reads
 * SAS XPORT version 5 libraries. One variable of a dataset, read from its NAMESTR record.
 */
package org.thshsh.sas.xpt;

import org.thshsh.sas.VariableFormat;
import org.thshsh.sas.VariableType;

public class VariableXpt {

    private final String name;
    private final String label;
    private final VariableType type;
    private final VariableFormat format;
    final int length;
    final int position;

    VariableXpt(String name, String label, VariableType type, VariableFormat format, int length, int position) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.format = format;
        this.length = length;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public VariableType getType() {
        return type;
    }

    public VariableFormat getFormat() {
        return format;
    }
}
