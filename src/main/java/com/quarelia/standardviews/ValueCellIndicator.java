/*
 * A triangle marker tied to a value-cell renderer and an index, whose preferred size is computed
 * from that index and narrowed to five pixels wide in compact mode.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;

class ValueCellIndicator extends TriangleMarker {
  final int index;
  final ValueCellRenderer owner;
  
  ValueCellIndicator (ValueCellRenderer owner, boolean up, ActionTarget ows, int index) {
    super(up, ows);
    this.owner = owner;
    this.index = index;
  }

  public @Override Dimension getPreferredSize () {
    Dimension preferredSize;
    int index2 = index;
    preferredSize = super.computeSizeForWidth(index2);
    preferredSize.height = super.computeHeight(index2);
    if (isCompact()) preferredSize.width = 5;
    return preferredSize;
  }
  
  
}
