/*
 * When the field fires its action (Enter in a JTextField), shows an update prompt for the welcome
 * panel's host with the field's current text.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Listener for prompt text edit
 */

class TextSubmitListener2 implements ActionListener {
  final JTextField field;
  final WelcomePanel owner;

  TextSubmitListener2(WelcomePanel owner, JTextField field) {
    this.field = field;
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    final String text = field.getText();
    UpdatePrompt.showPrompt(owner.host, text, true, false, ActionType3.CLASSIC);
  }


}
