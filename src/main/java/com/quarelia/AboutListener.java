/*
 * Answers the desktop About request by showing the system report for the context it was built
 * with, passing false.
 */
package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.SystemReport;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

class AboutListener implements AboutHandler {
  final ActionContext owner;

  AboutListener(ActionContext owner) {
    this.owner = owner;
  }

  @Override
  public void handleAbout(AboutEvent e) {
    SystemReport.showReport(owner, false);
  }
}
