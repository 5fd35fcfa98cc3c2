package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the icon of an {@link ICheckBox} in step with the state of its button model.
 */
class SelectionChangeListener implements ChangeListener {

  final ICheckBox owner;

  SelectionChangeListener(ICheckBox owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    owner.updateIcon();
  }
}
