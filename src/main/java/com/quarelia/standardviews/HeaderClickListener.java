/*
 * Turns a mouse click into a refresh of the pivot view column under the pointer.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderClickListener extends MouseAdapter {

  final PivotView view;

  HeaderClickListener(PivotView view) {
    super();
    this.view = view;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
  
    // Skips a click that another listener has already consumed.
    if (e.isConsumed()) return;
    
    int iColumn = view.table.columnAtPoint(e.getPoint());
    view.refreshColumn(iColumn);
  }
}
