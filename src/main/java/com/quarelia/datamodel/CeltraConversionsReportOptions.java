/*
 * Report options for the conversions report kind that add no fields of their own: getReportKind
 * always returns CONVERSIONS, and both copy() and copyFieldsFrom hand all copying to
 * CeltraReportOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "DataManagerApi", value = "CeltraConversionsReportOptions", description = "Conversions")
public class CeltraConversionsReportOptions extends CeltraReportOptions {
    public CeltraConversionsReportOptions() {}

    @Override
    public ReportType2 getReportKind() {
        return ReportType2.CONVERSIONS;
    }

    /**
     * The marker argument is not read here; copy() passes null, and null is forwarded to the
     * parent constructor.
     */
    public CeltraConversionsReportOptions(CeltraConversionsReportOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(CeltraConversionsReportOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CeltraConversionsReportOptions(this, null);
    }
}
