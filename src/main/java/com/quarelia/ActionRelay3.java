/*
 * Action listener that ignores the event and calls applySecondChangeToAll on the PreferencesPanel
 * given at construction, once for every action.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the target.
 */
class ActionRelay3 implements ActionListener {

  final PreferencesPanel target;

  ActionRelay3(PreferencesPanel target) {
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    target.applySecondChangeToAll();
  }
}
