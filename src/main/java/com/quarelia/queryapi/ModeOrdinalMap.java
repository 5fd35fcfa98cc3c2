/*
 * Lookup table from EngineMode ordinal to a small case number: ENABLED 1, ENABLED_BY_DATA_ENGINE
 * 2, DISABLED 3, and any other constant 0.
 */
package com.quarelia.queryapi;

import com.quarelia.EngineMode;

class ModeOrdinalMap
{
    static final int[] ordinalMap = new int[EngineMode.values().length];
    static
    {
        // NoSuchFieldError is swallowed, so an EngineMode lacking one of these constants leaves
        // that slot at 0 instead of failing class initialization.
        try
        {
            ModeOrdinalMap.ordinalMap[EngineMode.ENABLED.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {}
        try
        {
            ModeOrdinalMap.ordinalMap[EngineMode.ENABLED_BY_DATA_ENGINE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e2)
        {}
        try
        {
            ModeOrdinalMap.ordinalMap[EngineMode.DISABLED.ordinal()] = 3;
        }
        catch (NoSuchFieldError e3)
        {}
    }
}
