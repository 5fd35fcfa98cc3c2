/*
 * On any change event, lays out the owner's scrollbar again through the owner's layoutContainer;
 * the event itself is ignored.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LayoutChangeListener implements ChangeListener {
  final BasicScrollBarUI2 owner;

  protected LayoutChangeListener(BasicScrollBarUI2 owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    owner.layoutContainer(owner.scrollbar);
  }

}
