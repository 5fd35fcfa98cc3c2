/*
 * On each item state change, refreshes the owner panel's enabled states, then updates its type
 * from the value when the object radio is selected.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TypeSelectionListener implements ItemListener {
  final ExpressionEditorPanel owner;

  TypeSelectionListener(final ExpressionEditorPanel owner) {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(final ItemEvent e) {
    this.owner.updateEnabledStates();
    if (this.owner.objectRadio.isSelected()) {
      this.owner.updateTypeFromValue();
    }
  }
}
