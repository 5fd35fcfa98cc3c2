/*
 * Swing action that, when fired, makes the target given at construction commit its pending edit.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class ButtonAction extends AbstractAction {
			
	final ActionTarget target;
			
	ButtonAction(ActionTarget target) {
		this.target = target;
	}
			
	@Override
	public void actionPerformed(ActionEvent e) {
		target.commitEdit();
	}
}
