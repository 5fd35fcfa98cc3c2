package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class MenuItemToggleListener implements ItemListener {

  final JCheckBoxMenuItem menuItem;
  final OptionCheckList owner;

  MenuItemToggleListener(OptionCheckList owner, JCheckBoxMenuItem menuItem) {
    this.owner = owner;
    this.menuItem = menuItem;
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    owner.setChecked(menuItem.isSelected());
  }
}
