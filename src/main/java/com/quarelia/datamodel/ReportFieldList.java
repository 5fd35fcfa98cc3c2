package com.quarelia.datamodel;

import java.util.List;

/**
 * Pairs a list of ReportField with its report type name; the list is kept as passed, not copied.
 */
public class ReportFieldList
{
    
    public final List<ReportField> fields;
    public final String reportTypeName;

    public ReportFieldList(List<ReportField> fields, String reportTypeName)
    {
        this.fields = fields;
        this.reportTypeName = reportTypeName;
    }

}
