/*
 * Builds a table from each JsonType constant's ordinal to a fixed case number from 1 to 7. Callers
 * can then switch on ordinalMap[type.ordinal()] and get the same case numbers whatever the enum's
 * declaration order.
 */
package com.quarelia;

/**
 * Maps JsonType ordinals to switch case numbers.
 */
class JsonTypeOrdinals {
    static final int[] ordinalMap;
    static{
        // Sized to the current constant count, so any ordinal not set below reads 0. A constant
        // that does not exist raises NoSuchFieldError, which is swallowed so the remaining entries
        // are still filled.
        ordinalMap=new int[JsonType.values().length];
        try{
            ordinalMap[JsonType.NULL.ordinal()]=1;
        }
        catch(NoSuchFieldError nsfe){}
        try{
            ordinalMap[JsonType.NUMBER.ordinal()]=2;
        }
        catch(NoSuchFieldError nsfe){}
        try{
            ordinalMap[JsonType.INTEGER.ordinal()]=3;
        }
        catch(NoSuchFieldError nsfe){}
        try{
            ordinalMap[JsonType.STRING.ordinal()]=4;
        }
        catch(NoSuchFieldError nsfe){}
        try{
            ordinalMap[JsonType.BOOLEAN.ordinal()]=5;
        }
        catch(NoSuchFieldError nsfe){}
        try{
            ordinalMap[JsonType.ARRAY.ordinal()]=6;
        }
        catch(NoSuchFieldError nsfe){}
        try{
            ordinalMap[JsonType.OBJECT.ordinal()]=7;
        }
        catch(NoSuchFieldError nsfe){}
    }
}
