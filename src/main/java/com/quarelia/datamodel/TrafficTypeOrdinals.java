/*
 * Maps each ReportType2 ordinal to a case number: TRAFFICKING 1, EVENTS 2, CONVERSIONS 3. Every
 * other constant stays 0.
 */
package com.quarelia.datamodel;

class TrafficTypeOrdinals {
    static final int[] ordinals = new int[ReportType2.values().length];

    TrafficTypeOrdinals() {
    }

    static {
        // A missing constant raises NoSuchFieldError, which is caught so the other mappings still
        // load.
        try {
            ordinals[ReportType2.TRAFFICKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ReportType2.EVENTS.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinals[ReportType2.CONVERSIONS.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
