/*
 * Each action event applies ProjectActions.STANDARD to the target AlertsPanelView, passing the
 * current value of ProjectActions.DEFAULT; the event itself is not inspected.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ProjectActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRunner implements ActionListener {

  final AlertsPanelView target;
  final SettingsPanel owner;

  ActionRunner(SettingsPanel owner, AlertsPanelView target) {
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ProjectActions.STANDARD.apply(target, ProjectActions.DEFAULT.getValue());
  }

}
