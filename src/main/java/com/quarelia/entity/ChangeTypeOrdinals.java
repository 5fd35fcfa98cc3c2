/*
 * Gives each ChangeType constant a fixed switch case number from 1 to 4, kept in an array indexed
 * by the constant's ordinal. The array is filled once when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.ChangeType;

/**
 * Maps change type ordinals to switch case numbers.
 */
class ChangeTypeOrdinals {
    /**
     * The array has one slot per constant that exists at runtime. Slots that are never assigned
     * stay 0, which matches no case number.
     */
    static final int[] INDEX = new int[ChangeType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at runtime leaves only its own
        // slot at 0 and the other slots are still filled.
        try {
            INDEX[ChangeType.ADDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[ChangeType.EDITED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[ChangeType.REMOVED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[ChangeType.EXECUTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
