/*
 * Action listener that hides the popup menu of the PageSettingsPanel given at construction
 * whenever any action reaches it.
 */
package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener
    implements ActionListener {

  final PageSettingsPanel dialog;

  HideDialogListener(PageSettingsPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    dialog.popupMenu.setVisible(false);
  }
}
