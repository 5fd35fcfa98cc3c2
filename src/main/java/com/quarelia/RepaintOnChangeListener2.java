/*
 * Repaints the drop-down component whenever a ChangeEvent arrives, ignoring the event's source and
 * contents.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintOnChangeListener2 implements ChangeListener {
  final DropDownComponent component;

  RepaintOnChangeListener2(DropDownComponent component) {
    this.component = component;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    component.repaint();
  }
}
