/*
 * Swing action listener that hands every action event to its owner's handleAction and ignores the
 * event's details.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder8 implements ActionListener {
	final IconButtonUi owner;

	ActionForwarder8 (IconButtonUi owner) {
		this.owner = owner;
	};
  
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.handleAction();
  }
}
