/*
 * Cancels a DatePanel's dialog by setting the panel's cancelled flag and then hiding the panel's
 * dialog.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelDialogListener implements ActionListener {
  final DatePanel dp;

  CancelDialogListener(DatePanel that) {
    this.dp = that;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    // The flag is set before the hide, so it is already true once the dialog is no longer visible.
    dp.cancelled = true;
    dp.dialog.setVisible(false);
  }

}
