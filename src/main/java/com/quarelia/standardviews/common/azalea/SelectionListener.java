/*
 * Forwards item changes to the owner's commit(false, source), but skips radio-button deselection
 * events, so only the selecting event of a radio button commits.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

class SelectionListener implements ItemListener {
  final ControlBase owner;
  SelectionListener(ControlBase owner) {
    this.owner = owner;
  }
  @Override
  public final void itemStateChanged(ItemEvent e) {
    if (e.getSource() instanceof JRadioButton && e.getStateChange() == ItemEvent.DESELECTED) {
      return;
    }
    owner.commit(false, e.getSource());
  }
}
