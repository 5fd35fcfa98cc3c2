package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

/**
 * Invokes the following actions:
 * <ul>
 * <li>validate
 * </ul>
 */
class BoolActionDelegate extends BaseAction2 {

  //<editor-fold defaultstate="collapsed" desc="Instance state">
  final ScheduleOptionsPanel delegate;
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Constructors">
  BoolActionDelegate(BaseAction2 shortcutKeyAction, ScheduleOptionsPanel delegate) {
    super(shortcutKeyAction);
    this.delegate = delegate;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Implementation">
  @Override
  public boolean perform(ActionEvent e) {
    return delegate.isInputValid();
  }
  //</editor-fold>
}
