package com.quarelia.datamodel;

import com.quarelia.IdentifierSequence;
import com.quarelia.util.TextCompare;

import java.util.Comparator;

class OrderComparator implements Comparator<IdentifierSequence> {
  final DatabaseTableChoices outer;

  /** Orders identifiers by their third-last, then second-last, then last part. */
  OrderComparator(DatabaseTableChoices obj) {
    this.outer = obj;
  }

  @Override
  public int compare(IdentifierSequence x, IdentifierSequence y) {
    if (!TextCompare.equalIgnoreCase(x.thirdLastIdentifier(), y.thirdLastIdentifier())) {
      return TextCompare.compareNullSafe(x.thirdLastIdentifier(), y.thirdLastIdentifier());
    }
    else if (!TextCompare.equalIgnoreCase(x.secondLastIdentifier(), y.secondLastIdentifier())) {
      return TextCompare.compareNullSafe(x.secondLastIdentifier(), y.secondLastIdentifier());
    } else {
      return TextCompare.compareNullSafe(x.lastIdentifier(), y.lastIdentifier());
    }
  }
}
