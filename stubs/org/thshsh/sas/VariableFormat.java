/*
 * Stand-in for the SAS transport (.xpt) file reader (not served by any registry): reads
 * SAS XPORT version 5 libraries. The display format of a variable.
 */
package org.thshsh.sas;

public class VariableFormat {

    private final String name;

    public VariableFormat(String name) {
        this.name = name;
    }

    public FormatType getType() {
        return FormatType.forName(name);
    }
}
