/*
 * Holds a fixed limit, a mutable count starting at 0, and a list of strings.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

class StringBucket {
    final int limit;
    int count = 0;
    ArrayList<String> items = new ArrayList<>();

    StringBucket(int limit) {
        this.limit = limit;
    }
}
