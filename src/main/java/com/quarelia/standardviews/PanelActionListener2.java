/*
 * Any action from its source opens the alerts editor of the alerts and zones page it was built
 * with.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener2 implements ActionListener {

  final AlertsZonesPage page;

  PanelActionListener2(final AlertsZonesPage alertsZonesPage0) {
    page = alertsZonesPage0;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    page.editAlerts();
  }

}
