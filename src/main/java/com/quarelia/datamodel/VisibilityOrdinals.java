/*
 * Lookup from Visibility ordinal to a code: 1 for PUBLIC, 2 for PRIVATE, and 0 for every other
 * constant.
 */
package com.quarelia.datamodel;

import com.quarelia.Visibility;

class VisibilityOrdinals {

    static final int[] ordinalMap = new int[Visibility.values().length];

    static {
        try {
            ordinalMap[Visibility.PUBLIC.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalMap[Visibility.PRIVATE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
    }
}
