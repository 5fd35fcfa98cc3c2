package com.quarelia.standardviews;

import com.quarelia.DatasetListener;
import com.quarelia.HighlightedRows;

/**
 * Moves a details view to the row that the highlighting points at, when the highlighted rows change.
 */
class DatasetChangeHandler implements DatasetListener {

  private final ItemDetailsView owner;

  DatasetChangeHandler(ItemDetailsView owner) {
    this.owner = owner;
  }

  @Override
  public void highlightingChanged(HighlightedRows source) {
    this.owner.selectDefaultRow();
  }
}
