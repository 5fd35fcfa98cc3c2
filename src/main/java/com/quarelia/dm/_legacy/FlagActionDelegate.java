package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

/**
 * Action whose result comes from the wrapped flag action.
 */
class FlagActionDelegate extends BaseAction2 {

  //<editor-fold defaultstate="collapsed" desc="Instance state">
  final FlagAction delegate;
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Constructors">
  FlagActionDelegate(BaseAction2 delegated, FlagAction delegate) {
    super(delegated);
    this.delegate = delegate;
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Implementation">
  @Override
  public boolean perform(ActionEvent e) {
    return delegate.execute();
  }
  //</editor-fold>
}
