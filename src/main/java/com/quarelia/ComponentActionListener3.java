/*
 * Action listener tied to one component and one key. Each time it fires, it asks the ViewHandler
 * to show that component under that key.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener3 implements ActionListener {
  final ViewHandler host;
  final Component component;
  final String key;

  ComponentActionListener3(final ViewHandler host, Component component,
      String key) {
    this.host = host;
    this.component = component;
    this.key = key;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The same three true flags are passed on every action. What they do is decided inside
    // ViewHandler.show.
    host.show(component, key, true, true, true);
  }
}
