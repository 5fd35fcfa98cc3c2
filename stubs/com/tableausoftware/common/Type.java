/*
 * Stand-in for the Tableau extract API (native, not served by any registry): a plain stand-in;
 * it writes no extract file.
 */
package com.tableausoftware.common;

public enum Type {

    INTEGER,
    DOUBLE,
    DATETIME,
    CHAR_STRING
}
