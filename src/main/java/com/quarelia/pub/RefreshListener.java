/*
 * Action listener whose handler calls the no-argument ComponentUtil.refresh on each event, so the
 * event's contents have no effect.
 */
package com.quarelia.pub;

import com.quarelia.ComponentUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

  final RefreshSource owner;

  RefreshListener( RefreshSource owner ) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent event ) {
    ComponentUtil.refresh();
  }
}
