/*
 * Every action registers the menu's view with the evaluator registry, with null as the second
 * argument. The Object cast fixes which register overload is chosen.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.SessionView;

class ViewContextMenuListener implements ActionListener {
  final ViewContextMenu3 menu;

  ViewContextMenuListener(ViewContextMenu3 menu) {
    this.menu = menu;
  }

  public void actionPerformed(ActionEvent e) {
    EvaluatorRegistry.instance.register(menu.view, (Object) null);
  }
}
