/*
 * Ignores the event's contents and refreshes the menu's host on every action.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {
  final StandardViewMenu menu;

  DelegatingActionListener2(StandardViewMenu menu) {
    this.menu = menu;
  }

  public void actionPerformed(ActionEvent e) {
    menu.host.refresh();
  }
}
