/*
 * Stand-in for the Tableau extract API (native, not served by any registry): a plain stand-in;
 * it writes no extract file.
 */
package com.tableausoftware;

public class TableauException extends Exception {

    public TableauException(String message) {
        super(message);
    }
}
