/*
 * Mouse listener that, on each click, asks the FlowPanel it was built with to take keyboard focus
 * within its window.
 */
package com.quarelia.dm._legacy;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class FocusOnClickListener extends MouseInputAdapter {

  final FlowPanel parent;

  FocusOnClickListener(FlowPanel panel) {
    super();
    parent = panel;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    parent.requestFocusInWindow();
  }
}
