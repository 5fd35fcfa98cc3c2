/*
 * Sorts TableIdentifier values by their third-last part, then the second-last, then the last.
 */
package com.quarelia.datamodel;

import com.quarelia.TableIdentifier;
import com.quarelia.util.ValueUtils;

import java.util.Comparator;

class OrderComparator implements Comparator<TableIdentifier> {
  final DatabaseTableChoices outer;

  /** Orders identifiers by their third-last, then second-last, then last part. */
  OrderComparator(DatabaseTableChoices obj) {
    this.outer = obj;
  }

  @Override
  public int compare(TableIdentifier x, TableIdentifier y) {
    // Equality is tested ignoring case, while order comes from compareNullSafe. Parts that differ
    // only in case therefore fall through to the next level, and the last part is compared with
    // compareNullSafe alone.
    if (!ValueUtils.equalIgnoreCase(x.thirdLastIdentifier(), y.thirdLastIdentifier())) {
      return ValueUtils.compareNullSafe(x.thirdLastIdentifier(), y.thirdLastIdentifier());
    }
    else if (!ValueUtils.equalIgnoreCase(x.secondLastIdentifier(), y.secondLastIdentifier())) {
      return ValueUtils.compareNullSafe(x.secondLastIdentifier(), y.secondLastIdentifier());
    } else {
      return ValueUtils.compareNullSafe(x.lastIdentifier(), y.lastIdentifier());
    }
  }
}
