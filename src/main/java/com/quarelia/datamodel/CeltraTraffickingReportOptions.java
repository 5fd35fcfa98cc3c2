/*
 * Report options that add no fields of their own and always report the trafficking kind, so
 * copying and assignment simply hand the work to the parent options.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(
        group = "DataManagerApi",
        value = "CeltraTraffickingReportOptions",
        description = "Trafficking")
public class CeltraTraffickingReportOptions extends AbstractReportTypeOptions {

    public CeltraTraffickingReportOptions() {}

    @Override
    public ReportType2 getReportKind(){
        return ReportType2.TRAFFICKING;
    }

    public CeltraTraffickingReportOptions(CeltraTraffickingReportOptions copyFrom, CopyMarker marker) {
        // All copied state lives in the parent; the marker argument is not used here, and null is
        // passed on instead.
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void assignFrom(CeltraTraffickingReportOptions copyFrom) {
        super.assignFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CeltraTraffickingReportOptions(this, null);
    }

}
