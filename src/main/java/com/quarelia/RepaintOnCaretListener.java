/*
 * Repaints the whole ComplexTextPane each time a caret event arrives. The event's own details are
 * not read.
 */
package com.quarelia;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class RepaintOnCaretListener implements CaretListener {

  final ComplexTextPane pane;

  RepaintOnCaretListener(ComplexTextPane pane) {
    this.pane = pane;
  }

  @Override
  public void caretUpdate(CaretEvent e) {
    pane.repaint();
  }
}
