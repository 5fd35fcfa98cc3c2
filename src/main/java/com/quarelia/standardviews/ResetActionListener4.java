/*
 * Refreshes the host view and clears its selection, then activates the group that matches the
 * button that fired. Finally it removes the shared state listener from whichever of the two
 * buttons exist.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener4 implements ActionListener {

  final StandardViewMenu owner;

  ResetActionListener4(StandardViewMenu owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // Reads the mode before the refresh, and it is used only in the secondary-button branch.
    int mode = ActionTarget.getCurrentMode();
    owner.host.view.refresh();
    
    owner.host.selection.clear();
    if (e.getSource() == owner.secondaryButton) {
      owner.secondaryGroup.setActive(true);
      if (mode == 0 && e.getSource() == owner.primaryButton) owner.primaryGroup.setActive(true);
    }
    else if (e.getSource() == owner.primaryButton) {
      owner.primaryGroup.setActive(true);
    }
    
    // The null checks allow a menu that has only one of the two buttons.
    if (owner.secondaryButton != null) owner.secondaryButton.removeActionListener(owner.stateListener);
    if (owner.primaryButton != null) owner.primaryButton.removeActionListener(owner.stateListener);
  }
}
