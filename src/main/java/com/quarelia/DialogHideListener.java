/*
 * Action listener that hides one fixed dialog when fired. It only calls setVisible(false), so the
 * dialog can be shown again later.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogHideListener implements ActionListener {
  final JDialog m_dialog;

  
  DialogHideListener(JDialog dialog) {
    m_dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    m_dialog.setVisible(false);
  }

}
