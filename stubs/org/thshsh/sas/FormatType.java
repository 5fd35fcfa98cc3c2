/*
 * Stand-in for the SAS transport (.xpt) file reader (not served by any registry): reads
 * SAS XPORT version 5 libraries. The kind of value that a SAS format shows, told from the format's name.
 */
package org.thshsh.sas;

import java.util.Locale;

public enum FormatType {
    DATE,
    DATETIME,
    TIME,
    YEAR,
    MONTH_YEAR,
    QUARTER_YEAR,
    WEEK_YEAR,
    OTHER;

    /** The type of the format with the given name (the name without its width). */
    public static FormatType forName(String name) {
        String n = name == null ? "" : name.trim().toUpperCase(Locale.ROOT);
        if (n.startsWith("DATETIME") || n.startsWith("DATEAMPM") || n.startsWith("E8601DT") || n.startsWith("B8601DT")
                || n.startsWith("MDYAMPM")) {
            return DATETIME;
        }
        if (n.startsWith("TIME") || n.startsWith("HHMM") || n.startsWith("HOUR") || n.startsWith("MMSS") || n.startsWith("TOD")
                || n.startsWith("E8601TM") || n.startsWith("B8601TM")) {
            return TIME;
        }
        if (n.equals("YEAR")) {
            return YEAR;
        }
        if (n.startsWith("MONYY") || n.startsWith("MMYY") || n.startsWith("YYMM") || n.startsWith("YYMON") || n.equals("MONNAME")) {
            return n.startsWith("YYMMDD") ? DATE : MONTH_YEAR;
        }
        if (n.startsWith("YYQ") || n.equals("QTR") || n.equals("QTRR")) {
            return QUARTER_YEAR;
        }
        if (n.startsWith("WEEKU") || n.startsWith("WEEKV") || n.startsWith("WEEKW")) {
            return WEEK_YEAR;
        }
        if (n.startsWith("DATE") || n.startsWith("DDMMYY") || n.startsWith("MMDDYY") || n.startsWith("YYMMDD") || n.startsWith("E8601DA")
                || n.startsWith("B8601DA") || n.startsWith("JULIAN") || n.startsWith("WEEKDATE") || n.startsWith("WORDDATE")
                || n.startsWith("NLDATE") || n.startsWith("DAY") || n.startsWith("DOWNAME") || n.startsWith("EURDF")) {
            return DATE;
        }
        return OTHER;
    }
}
