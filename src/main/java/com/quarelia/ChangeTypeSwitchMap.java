/*
 * Maps each ChangeType ordinal to a fixed int case (ADD 1, REMOVE 2, UPDATE 3) so switch code can
 * branch on ints; any other constant stays 0.
 */
package com.quarelia;

class ChangeTypeSwitchMap {
    static final int[] ordinalMap = new int[ChangeType.values().length];
    static {
        // Each slot is filled inside its own try, so a constant missing at run time raises
        // NoSuchFieldError and leaves only that slot at 0.
        try {
            ordinalMap[ChangeType.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            ordinalMap[ChangeType.REMOVE.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {

        }
        try {
            ordinalMap[ChangeType.UPDATE.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {

        }
    }
}
