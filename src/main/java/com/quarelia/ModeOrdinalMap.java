/*
 * Maps BaseSettings constants to switch case numbers 1 and 2, leaving other constants at 0; a
 * constant missing at run time is skipped through NoSuchFieldError.
 */
package com.quarelia;

class ModeOrdinalMap {
    static final int[] modeOrdinals;

    static {
        modeOrdinals  = new int[BaseSettings.values().length];
        try {
            modeOrdinals[BaseSettings.CLASSIC_DESKTOP.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            modeOrdinals[BaseSettings.SERVER_OR_X.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
    }
}
