/*
 * Orders metric metadata by category, then by UI name when categories match ignoring case.
 */
package com.quarelia.datamodel;

import com.google.analytics.data.v1beta.MetricMetadata;
import com.quarelia.util.ValueUtils;

import java.util.Comparator;

class MetricComparator implements Comparator<MetricMetadata> {

    final ReportOwner owner;

    MetricComparator(ReportOwner owner) {
        this.owner = owner;
    }

    @Override
    public int compare(MetricMetadata a, MetricMetadata b) {
        // Categories differing only in case fall through to the name comparison.
        if (!ValueUtils.equalIgnoreCase(a.getCategory(), b.getCategory())) {
            return ValueUtils.compareNullSafe(a.getCategory(), b.getCategory());
        } else return ValueUtils.compareNullSafe(a.getUiName(), b.getUiName());
    }
}
