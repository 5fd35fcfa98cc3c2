/*
 * Holds a table indexed by RegressionType ordinal: LINEAR gives 1, LOGISTIC 2, POISSON 3 and MARS
 * 4, and any other constant gives 0.
 */
package com.quarelia.datamodel;

/**
 * Maps {@link RegressionType} constants to switch case numbers.
 */
class ModelFamilySwitchMap {
    /**
     * Sized to values().length, so every ordinal is a valid index.
     */
    static final int[] $SwitchMap$com$quarelia$datamodel$RegressionType = new int[RegressionType.values().length];
    
    static {
        // If a constant is absent at run time, the error is caught and its entry stays 0 rather
        // than failing class initialization.
        try { $SwitchMap$com$quarelia$datamodel$RegressionType[RegressionType.LINEAR.ordinal()] = 1; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$quarelia$datamodel$RegressionType[RegressionType.LOGISTIC.ordinal()] = 2; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$quarelia$datamodel$RegressionType[RegressionType.POISSON.ordinal()] = 3; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$quarelia$datamodel$RegressionType[RegressionType.MARS.ordinal()] = 4; } catch (NoSuchFieldError ignored) { }
    }
}
