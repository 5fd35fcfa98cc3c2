/*
 * Action listener that, on every action, passes its tag row panel, that panel's project and index,
 * false and null to ComponentHelper2.setComponentState.
 */
package com.quarelia.pub;

import com.quarelia.ComponentHelper2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {
  final TagRowPanel panel;
  final ItemListPanel owner;

  // ActionListener interface

  ActionHandler(TagRowPanel panel, ItemListPanel owner) {
    this.panel = panel;
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    ComponentHelper2.setComponentState(panel, panel.model.project, panel.index, false, null);
  }
}
