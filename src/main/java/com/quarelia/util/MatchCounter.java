/*
 * Counts repeats of one int: count starts at 1, and each equal value passed to tryMatch adds one.
 */
package com.quarelia.util;

class MatchCounter {
    public int value;
    public int count = 1;

    public MatchCounter(int value) {
        this.value = value;
    }

    public boolean tryMatch(int other) {
        if (value != other) {
            return false;
        }
        count = (count + 1);
        return true;
    }
}
