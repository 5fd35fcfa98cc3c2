/*
 * Holds a single String in a package-visible field that can be changed.
 */
package com.quarelia.standardviews;

class StringHolder {
    String text;

    public StringHolder(String s) {
        super();
        text = s;
    }
}
