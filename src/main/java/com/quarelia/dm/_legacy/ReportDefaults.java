package com.quarelia.dm._legacy;

/**
 * The defaults that a new {@link ReportDocument} starts with: the name that its report is given.
 */
public class ReportDefaults {

    public static final ReportDefaults INSTANCE = new ReportDefaults();

    private String defaultReportName;

    /** The name of the report of a new document; null when none is set. */
    public String getDefaultReportName() {
        return defaultReportName;
    }

    public void setDefaultReportName(String defaultReportName) {
        this.defaultReportName = defaultReportName;
    }
}
