/*
 * Builds two tables indexed by enum ordinal. Each maps a listed JobState or MessageLevel constant
 * to a fixed case number starting at 1, and leaves 0 for any constant that is not listed.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.MessageLevel;

// Ordinal lookup tables for switches over JobState and MessageLevel.
class EnumOrdinalMappings {

    static final int[] messageLevelOrdinals;

    /**
     * Sized from JobState.values(), so every ordinal of the loaded enum is a valid index and
     * unlisted slots stay 0.
     */
    static final int[] jobStateOrdinals = new int[com.quarelia.resman.JobState.values().length];

    static {
        // Each store has its own try block. If one constant is missing at run time
        // (NoSuchFieldError), only its slot stays 0 and the rest are still filled. For example,
        // RUNNING maps to 1 and CANCELLED to 6.
        try {
            jobStateOrdinals[com.quarelia.resman.JobState.RUNNING.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            jobStateOrdinals[com.quarelia.resman.JobState.BLOCKED.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            jobStateOrdinals[com.quarelia.resman.JobState.QUEUED.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
        try {
            jobStateOrdinals[com.quarelia.resman.JobState.FAILED.ordinal()] = 4;
        } catch (final NoSuchFieldError e) {
        }
        try {
            jobStateOrdinals[com.quarelia.resman.JobState.FINISHED.ordinal()] = 5;
        } catch (final NoSuchFieldError e) {
        }
        try {
            jobStateOrdinals[com.quarelia.resman.JobState.CANCELLED.ordinal()] = 6;
        } catch (final NoSuchFieldError e) {
        }
        // Being final without an initializer, this table must be assigned exactly once in this
        // block. ERROR maps to 1 and DESCRIPTION to 4.
        messageLevelOrdinals = new int[MessageLevel.values().length];
        try {
            messageLevelOrdinals[MessageLevel.ERROR.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            messageLevelOrdinals[MessageLevel.WARNING.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            messageLevelOrdinals[MessageLevel.INFO.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
        try {
            messageLevelOrdinals[MessageLevel.DESCRIPTION.ordinal()] = 4;
        } catch (final NoSuchFieldError e) {
        }
    }
}
