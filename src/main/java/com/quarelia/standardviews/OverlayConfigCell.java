package com.quarelia.standardviews;

import com.quarelia.Cell4;

/** The row of one overlay column in a {@link ViewColumnsPanel}: its check box, at its place in the panel's list. */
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
