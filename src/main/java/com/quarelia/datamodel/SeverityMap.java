/*
 * Maps each ActionLevel ordinal to a number: ERROR gets 1, WARNING 2, NONE 3, and any other
 * constant 0. Each catch lets initialization finish if that constant is absent from the
 * ActionLevel loaded at runtime.
 */
package com.quarelia.datamodel;

import com.quarelia.ActionLevel;

class SeverityMap
{
    static final int[] ordinalMap;
    
    static {
        ordinalMap = new int[ActionLevel.values().length];
        try {
            SeverityMap.ordinalMap[ActionLevel.ERROR.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            SeverityMap.ordinalMap[ActionLevel.WARNING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e2) {}
        try {
            SeverityMap.ordinalMap[ActionLevel.NONE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e3) {}
    }
}
