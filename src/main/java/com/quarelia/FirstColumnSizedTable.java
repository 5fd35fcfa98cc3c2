/*
 * A read-only table that ignores mouse motion and makes its scroll viewport as wide as the first
 * column of the owner's displayName table.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class FirstColumnSizedTable extends JTable {
  final ParentPanel owner;

  FirstColumnSizedTable(ParentPanel owner) {
    this.owner = owner;
  }

  /**
   * The empty body never calls super, so registered motion listeners never receive moves or drags
   * on this table.
   */
  @Override
  protected void processMouseMotionEvent(MouseEvent e) {
    // mouse motion events are ignored
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }

  /**
   * Keeps the height JTable computes and replaces only the width with the current width of the
   * owner's column 0.
   */
  @Override
  public Dimension getPreferredScrollableViewportSize() {
    Dimension superSize = super.getPreferredScrollableViewportSize();
    superSize.width = owner.displayName.getColumnModel().getColumn(0).getWidth();
    return superSize;
  }
}
