package com.quarelia.standardviews;

import com.quarelia.Cell4;

/**
 * The row of one overlay column in a {@link ViewColumnsPanel}: the column's check box, for the view that the
 * panel edits, at its place in the panel's list (which the panel sets again when the rows move).
 */
@SuppressWarnings("serial")
class OverlayConfigCell extends Cell4<OverlayConfig>
{
  final ViewContext2 model;
  private int rowIndex;

  OverlayConfigCell(ViewContext2 model, OverlayConfig config, ViewColumnsPanel owner, int rowIndex)
  {
    super(config, owner);
    this.model = model;
    this.rowIndex = rowIndex;
  }

  void setRowIndex(int rowIndex)
  {
    this.rowIndex = rowIndex;
  }
}
