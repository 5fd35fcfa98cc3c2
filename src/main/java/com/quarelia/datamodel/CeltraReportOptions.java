package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;

/**
 * The options of a report of the Celtra service: the {@link AbstractReportTypeOptions} that its other report
 * options (custom, trafficking) extend, under the name that the conversions report's options use.
 */
public abstract class CeltraReportOptions extends AbstractReportTypeOptions {

    public CeltraReportOptions() {
    }

    public CeltraReportOptions(CeltraReportOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, marker);
    }
}
