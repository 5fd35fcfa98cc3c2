/*
 * Refreshes the target panel's details visibility on every item change; any Throwable is passed to
 * ErrorReporter2.report with a null reporter rather than propagated.
 */
package com.quarelia.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {

  final BugReportPanel target;

  ItemChangeListener(final BugReportPanel target) {
    this.target = target;
  }

  @Override
  public void itemStateChanged(final ItemEvent e) {
    try {
      this.target.updateDetailsVisibility();
    } catch (Throwable t) {
      ErrorReporter2.report((ErrorReporter2) null, t);
    }
  }

}
