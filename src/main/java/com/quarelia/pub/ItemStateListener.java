/*
 * Item listener that forwards each selection change to its owner's applySelection.
 */
package com.quarelia.pub;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateListener implements ItemListener {

  final PropertyOwner owner;

  ItemStateListener(PropertyOwner owner) {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Events that arrive while owner.updating is true are dropped, so applySelection runs only for
    // changes made outside that period.
    if (owner.updating) {
      return;
    }
    owner.applySelection();
  }

}
