/*
 * Holds an opening character, a closing character and an escape text, which must be null or
 * exactly two characters long; that check runs only when JVM assertions are enabled.
 */
package com.quarelia.datamodel;

public class Delimiters {
    final char opening;
    final char closing;
    final String escape;

    public Delimiters(char open, char close, String pairText) {
        this.opening = open;
        this.closing = close;
        this.escape = pairText;
        assert pairText == null || pairText.length() == 2;
    }
}
