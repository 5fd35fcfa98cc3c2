/*
 * Gives each of four ReportMode constants a fixed case number from 1 to 4, indexed by ordinal, and
 * leaves 0 for any other mode.
 */
package com.quarelia.datamodel;

class ReportTypeOrdinalMap {

    // Maps ReportMode ordinals to switch case numbers
    static final int[] ordinalMap = new int[ReportMode.values().length];

    static {
        try {
            // A NoSuchFieldError for a constant is ignored, which leaves that constant's slot at
            // 0.
            ordinalMap[ReportMode.REPORT_ALL_FAILED_RULES.ordinal()] = 1;
        } catch (NoSuchFieldError ex){}
        try {
            ordinalMap[ReportMode.REPORT_ALL_PASSED_RULES.ordinal()] = 2;
        } catch (NoSuchFieldError ex){}
        try {
            ordinalMap[ReportMode.REPORT_FAILED_RULES_SUMMARY.ordinal()] = 3;
        } catch (NoSuchFieldError ex){}
        try {
            ordinalMap[ReportMode.REPORT_PASSED_RULES_SUMMARY.ordinal()] = 4;
        } catch (NoSuchFieldError ex){}
    }
}
