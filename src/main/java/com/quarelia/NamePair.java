/*
 * Mutable pair of two strings whose public fields can be reassigned freely.
 */
package com.quarelia;

class NamePair {
    public String first;
    public String second;

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
