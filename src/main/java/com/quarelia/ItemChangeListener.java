package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Makes the checkbox commit its current selection on every item state change, whether the item was
 * selected or deselected.
 */
class ItemChangeListener implements ItemListener {

  final BooleanCheckBox2 checkBox;

ItemChangeListener(final BooleanCheckBox2 checkBox) {
    this.checkBox = checkBox;
  }

  @Override
  public void itemStateChanged(final ItemEvent ev) {
    this.checkBox.commitSelection();
  }

}
