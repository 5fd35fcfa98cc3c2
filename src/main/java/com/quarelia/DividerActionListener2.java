/*
 * Relays any action event to the divider's container, asking it to rotate that divider, and
 * ignores the event's contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DividerActionListener2 implements ActionListener
{
  final IDockDivider divider;

  DividerActionListener2(IDockDivider divider)
  {
    this.divider = divider;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.divider.container.rotateDivider(this.divider);
  }
}
