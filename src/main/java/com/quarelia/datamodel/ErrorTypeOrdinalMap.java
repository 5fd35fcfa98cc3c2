/*
 * Builds a static table that maps each listed IssueType constant's ordinal to a small code from 1
 * to 4; any constant not listed keeps 0, the array default.
 */
package com.quarelia.datamodel;

import com.quarelia.IssueType;

class ErrorTypeOrdinalMap {

    static final int[] ORDINALS = new int[IssueType.values().length];

    static {
        // Each assignment has its own try block, so a NoSuchFieldError for one constant missing at
        // run time skips only that entry.
        try {
            ORDINALS[IssueType.UNDECLARED_NAME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ORDINALS[IssueType.TYPE_MISMATCH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ORDINALS[IssueType.MALFORMED_VALUES.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ORDINALS[IssueType.BLOCK_RULE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
