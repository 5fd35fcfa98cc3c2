package com.quarelia.standardviews;

import com.quarelia.TextLabel;

/**
 * The header of a row or a column of a grid view's cells: it shows the key of the row or column that the cell is
 * in (see {@link AbstractGridView#createScrollPane}); the column headers are drawn vertical.
 */
class HeaderLabel extends TextLabel {

  private static final long serialVersionUID = 1L;

  final AbstractGridView owner;
  final SubChartView cell;
  final boolean left;

  HeaderLabel(AbstractGridView owner, String title, SubChartView cell, boolean left) {
    super(title);
    this.owner = owner;
    this.cell = cell;
    this.left = left;
  }
}
