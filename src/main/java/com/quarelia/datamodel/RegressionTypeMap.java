/*
 * Maps each RegressionType constant's ordinal to a fixed number, LINEAR 1, LOGISTIC 2, POISSON 3;
 * constants absent at run time keep 0.
 */
package com.quarelia.datamodel;

class RegressionTypeMap
{
    static final int[] ordinalMap;
    static 
    {
        ordinalMap = new int[RegressionType.values().length];
        try { ordinalMap[RegressionType.LINEAR.ordinal()] = 1; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[RegressionType.LOGISTIC.ordinal()] = 2; } catch (final NoSuchFieldError ex) { } 
        try { ordinalMap[RegressionType.POISSON.ordinal()] = 3; } catch (final NoSuchFieldError ex) { } 
    }
}
