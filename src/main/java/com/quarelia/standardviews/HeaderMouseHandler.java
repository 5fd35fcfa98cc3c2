/*
 * Tracks the mouse over a table header and tells the action target which column is under the
 * pointer: the index from columnAtPoint on each move (which Swing gives as -1 off any column), and
 * -1 once the pointer leaves the header.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;

class HeaderMouseHandler extends MouseInputAdapter {
  final JTableHeader header;
  final ActionTarget tavTable;
  HeaderMouseHandler(ActionTarget tavTable, JTableHeader header) {
    this.tavTable = tavTable;
    this.header = header;
  }
  @Override
  public void mouseMoved(MouseEvent e) {
    tavTable.setHoverColumn(header.columnAtPoint(e.getPoint()));
  }
  @Override
  public void mouseExited(MouseEvent e) {
    tavTable.setHoverColumn(-1);
  }
}
