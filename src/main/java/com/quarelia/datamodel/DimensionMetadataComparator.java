/*
 * Orders dimension metadata by category, and within an equal category by UI name, with both
 * comparisons tolerating nulls.
 */
package com.quarelia.datamodel;

import com.google.analytics.data.v1beta.DimensionMetadata;
import com.quarelia.util.ValueUtils;

import java.util.Comparator;

class DimensionMetadataComparator implements Comparator<DimensionMetadata> {
  final AnalyticsDimensionChoices owner;

  DimensionMetadataComparator(AnalyticsDimensionChoices owner) {
    this.owner = owner;
  }

  @Override
  public int compare(DimensionMetadata o1, DimensionMetadata o2) {
    // Categories that differ only in letter case count as equal here and fall through to the name
    // comparison.
    if (!ValueUtils.equalIgnoreCase(o1.getCategory(), o2.getCategory())) {
      return ValueUtils.compareNullSafe(o1.getCategory(), o2.getCategory());
    } else {
      return ValueUtils.compareNullSafe(o1.getUiName(), o2.getUiName());
    }
  }
}
