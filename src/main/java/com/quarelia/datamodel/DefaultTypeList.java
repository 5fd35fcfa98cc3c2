/*
 * Keeps a fixed registry of five report option kinds, filled once at class load in a set order;
 * getTypes hands out a read-only view, so callers cannot add or remove entries.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultTypeList {
    private static final ArrayList<ReportOptionsKind> types = new ArrayList<ReportOptionsKind>();

    static {
        types.add(ReportCriteriaBuilder.INSTANCE);
        types.add(FloodlightReportBuilder.INSTANCE);
        types.add(ReachReportBuilder.INSTANCE);
        types.add(ReportOptionsConstants.INSTANCE);
        types.add(ReportFileFetcher.INSTANCE);

    }

    public static List<ReportOptionsKind> getTypes() {
        return Collections.unmodifiableList(types);
    }
}
