/*
 * Orders strings by passing both arguments unchanged to LongCompare.compare.
 */
package com.quarelia;

import java.util.Comparator;

import com.quarelia.util.LongCompare;

class StringComparator2 implements Comparator<String> {

    @Override
    public int compare(String s1, String s2) {
        return LongCompare.compare(s1, s2);
    }

}
