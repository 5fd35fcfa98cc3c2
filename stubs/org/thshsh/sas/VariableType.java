/*
 * Stand-in for the SAS transport (.xpt) file reader (not served by any registry): reads
 * SAS XPORT version 5 libraries. The two types of a SAS variable.
 */
package org.thshsh.sas;

public enum VariableType {
    Numeric,
    Character
}
