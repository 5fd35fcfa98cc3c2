/*
 * Sets the device's frozen flag for its report context to whether the item became selected,
 * passing null as the last argument.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleListener4 implements ItemListener {

  final DeviceRef model;
  final ReportContext option;
  
  ToggleListener4(DeviceRef device, ReportContext ref) {
    this.model = device;
    this.option = ref;
  }

  @Override
  public void itemStateChanged(ItemEvent e) { 
    SettingsHelper.setFrozen(model, option, Boolean.valueOf(e.getStateChange() == ItemEvent.SELECTED), null);
  }
  
}
